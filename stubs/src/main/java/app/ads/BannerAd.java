// Stand-in for the ad network's banner: a placeholder strip at the bottom of the activity.
package app.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends BaseAd {

    public BannerAd(Activity activity, String adId) {
        super(activity, adId, "Banner", 0xFF37474F);
    }

    @Override
    protected void attach(View view) {
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, dpToPx(50), Gravity.BOTTOM));
    }
}
