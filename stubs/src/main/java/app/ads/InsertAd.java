// Stand-in for the ad network's interstitial, still or video: a placeholder over the activity.
package app.ads;

import android.app.Activity;

public class InsertAd extends BaseAd {

    public InsertAd(Activity activity, String adId, boolean isVideo) {
        super(activity, adId, isVideo ? "Insert video" : "Insert", isVideo ? 0xFF6A1B9A : 0xFFE65100);
    }
}
