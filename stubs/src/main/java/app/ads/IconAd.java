// Stand-in for the ad network's icon ad: a small placeholder square on the activity.
package app.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class IconAd extends BaseAd {

    private int top;
    private int gravity = Gravity.TOP | Gravity.END;

    public IconAd(Activity activity, String adId) {
        super(activity, adId, "Icon", 0xFF2E7D32);
    }

    /** top in px from the top of the screen; gravity as in Gravity. Applies from the next show. */
    public void setPosition(int top, int gravity) {
        this.top = top;
        this.gravity = gravity;
    }

    @Override
    protected void attach(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(64), dpToPx(64), gravity);
        params.topMargin = top;
        activity.addContentView(view, params);
    }
}
