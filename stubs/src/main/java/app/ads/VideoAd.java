// Stand-in for the ad network's rewarded video: a placeholder over the activity. It reports through
// AdSdkBase.callback: 1 when the video is closed after it showed, 0 when nothing was loaded.
package app.ads;

import android.app.Activity;

import com.shiny.base.AdSdkBase;

public class VideoAd extends BaseAd {

    public VideoAd(Activity activity, String adId) {
        super(activity, adId, "Rewarded video", 0xFFC62828);
    }

    @Override
    protected void notifyShow(boolean success, String message) {
        super.notifyShow(success, message);
        if (!success) {
            AdSdkBase.callback.complete(0);
        }
    }

    @Override
    protected void notifyClose(int errorCode) {
        super.notifyClose(errorCode);
        AdSdkBase.callback.complete(1);
    }
}
