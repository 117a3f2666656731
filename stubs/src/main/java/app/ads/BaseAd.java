// Stand-in for the ad network's ad unit: no ad is fetched. A unit with an ad id loads at once, and
// shows a placeholder (a solid colour and a word naming the unit); a tap on it closes the unit as a
// user would. Each load, show and close is logged under the tag AdNetwork.
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAd {

    public interface Listener {
        void onShow(boolean success, String message);

        void onClose(int errorCode);

        void onLoad(boolean success, String message);
    }

    private static final String TAG = "AdNetwork";

    /** The close code of a user's tap. */
    private static final int CLOSED_BY_USER = 3;

    protected final Activity activity;
    private final String adId;
    private final String word;
    private final int color;
    private Listener listener;
    private boolean loaded;
    private View view;

    protected BaseAd(Activity activity, String adId, String word, int color) {
        this.activity = activity;
        this.adId = adId;
        this.word = word;
        this.color = color;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = !adId.isEmpty();
        String message = loaded ? word + " " + adId + " loaded" : word + ": no ad id";
        Log.d(TAG, message);
        if (listener != null) {
            listener.onLoad(loaded, message);
        }
    }

    public void show() {
        if (!loaded) {
            notifyShow(false, word + " not loaded");
            return;
        }
        hide();
        TextView placeholder = new TextView(activity);
        placeholder.setText(word);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(color);
        placeholder.setOnClickListener(v -> {
            hide();
            notifyClose(CLOSED_BY_USER);
        });
        view = placeholder;
        attach(view);
        notifyShow(true, word + " shown");
    }

    public void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public void close() {
        if (isShowing()) {
            hide();
            notifyClose(0);
        }
    }

    public void destroy() {
        loaded = false;
        close();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowing() {
        return view != null;
    }

    /** Puts the placeholder on screen: by default over the whole activity. */
    protected void attach(View view) {
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    protected void notifyShow(boolean success, String message) {
        Log.d(TAG, message);
        if (listener != null) {
            listener.onShow(success, message);
        }
    }

    protected void notifyClose(int errorCode) {
        Log.d(TAG, word + " closed: " + errorCode);
        if (listener != null) {
            listener.onClose(errorCode);
        }
    }

    protected int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
