// Stand-in for the ad network's full-screen splash: a placeholder over the activity, in either
// orientation.
package app.ads;

import android.app.Activity;

public class SplashAd extends BaseAd {

    public SplashAd(Activity activity, String adId, boolean isLand) {
        super(activity, adId, "Splash", 0xFF1565C0);
    }
}
