// Stand-in for the ad network's native template ad: its placeholder goes into the container that
// the caller lays out. It neither preloads off screen nor refreshes.
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class NativeTemplateAd extends BaseAd {

    public int style;
    private ViewGroup container;
    private int widthDp;
    private int heightDp;

    public NativeTemplateAd(Activity activity, String adId) {
        super(activity, adId, "Native ad", 0xFF00695C);
    }

    public void setContainer(ViewGroup container, WindowManager.LayoutParams params) {
        this.container = container;
    }

    public void setWidthDp(int widthDp) {
        this.widthDp = widthDp;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setRefreshMillis(int refreshMillis) {
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setPreloadContainer(ViewGroup window, ViewGroup container, WindowManager.LayoutParams params) {
    }

    /** Loads the ad delayMillis later, on the main thread. */
    public void setLoadDelay(int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(this::load, delayMillis);
    }

    /** Sized by setWidthDp and setHeightDp; unset, the full width and 250 dp high. */
    @Override
    protected void attach(View view) {
        container.addView(view, new ViewGroup.LayoutParams(
                widthDp > 0 ? dpToPx(widthDp) : -1, dpToPx(heightDp > 0 ? heightDp : 250)));
    }
}
