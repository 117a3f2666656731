/*
 * Base for Robolectric tests that start GameActivity as the host does, then read what the ad layer
 * put on screen and in the log. launch builds and fully sets up the activity, whose onCreate calls
 * GalleFenSdk.initSdk. It then takes the AdController from GalleFenSdkManager and advances the
 * main looper so delayed posts run. The helpers read the window manager's root views, walk them
 * for visible text, and click by text. Settings change by reflection: app settings go into
 * AppConfig's static SETTINGS and are put back after each test, while ad settings go straight into
 * AdConfig's settings JSON and are not undone. launch must run before any helper that reads
 * activity.
 */
package app.gallefen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.rdgame.app_base.GameActivity;
import com.shiny.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.ads.AdConfig;
import app.ads.AdController;

/** Starts the game as the host does, and reads what it shows and logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * The same singleton that GameActivity's onCreate and lifecycle methods call, so calls made on
     * it act on the running game.
     */
    protected final GalleFenSdk sdk = GalleFenSdk.getInstance();
    /**
     * Filled only once recordInsertResults has handed handler(results) to the manager, one entry
     * per reported result in arrival order.
     */
    protected final List<Integer> results = new ArrayList<>();
    /**
     * Filled by setAppConfig and written back into SETTINGS by restoreSettings after each test.
     */
    private final Map<String, String> changedSettings = new HashMap<>();
    protected ActivityController<GameActivity> host;
    protected GameActivity activity;
    protected AdController ads;

    /** The host activity starts the SDK, after the one before ends; the staggered template loads are let run. */
    protected void launch() {
        // A second launch in one test first takes the previous activity through pause, stop and
        // destroy, so its onPause2, onStop2 and onDestroy2 reach the SDK before the new activity
        // starts it again.
        if (host != null) {
            host.pause().stop().destroy();
        }
        // setup() drives create, start, resume and visible, so initSdk, onStart2 and onResume2
        // have all run when this returns.
        host = Robolectric.buildActivity(GameActivity.class).setup();
        activity = host.get();
        ads = GalleFenSdkManager.getInstance().GameAdSdk();
        // idleFor runs only the tasks due within 1000 ms; anything posted with a longer delay
        // stays queued until a later idle.
        idle(1000);
    }

    @After
    public void restoreSettings() throws Exception {
        // Puts back each key's value from before its first change; keys no test touched keep what
        // they have.
        settings().putAll(changedSettings);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, so
     * delayed posts and their effects happen before the call returns.
     */
    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected int dp(float dp) {
        // Rounds half up: at density 2.625, dp(50) is 131.25 + 0.5 = 131.75, cut to 131, which
        // matches BaseAd.dpToPx's Math.round for positive sizes.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5F);
    }

    protected int id(String name) {
        // getIdentifier gives 0 when the package has no id of that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected static JSONObject event(String param) throws Exception {
        // param is pasted in as raw JSON text: event("{"type":2,"levelId":3}") parses to
        // {"param":{"type":2,"levelId":3}}, so a plain string must carry its own quotes.
        return new JSONObject("{\"param\":" + param + "}");
    }

    /** Messages logged under tag. */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every Log call since its last clear, so this includes entries from
        // earlier steps unless something cleared the log in between.
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    /** The words of the placeholders and labels on screen. */
    protected List<String> screen() {
        List<String> words = new ArrayList<>();
        // Every root the window manager holds is walked, not only the activity's content, so text
        // in windows added later counts too.
        for (View root : windows()) {
            collect(root, words);
        }
        return words;
    }

    /**
     * Depth first, in child order. A TextView is taken only if it and all its ancestors are
     * visible and attached (isShown). Groups are descended even when hidden, and their text
     * children are then dropped by that same check.
     */
    private static void collect(View view, List<String> words) {
        if (view instanceof TextView && view.isShown()) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    protected List<View> windows() {
        // Roots of every window added through the activity's WindowManager; once setup has made
        // the activity visible, its decor view is among them.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** Taps the placeholder or label that shows word. */
    protected void tap(String word) {
        for (View root : windows()) {
            ArrayList<View> found = new ArrayList<>();
            // Only the first match in the first window that has one is clicked; the text match is
            // a case-insensitive contains, so "Insert" would also hit a view showing "Insert
            // video".
            root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                // Gives work posted by the click a moment to run before the caller looks again.
                idle(100);
                return;
            }
        }
        // Lists the visible words so that a failing test shows what was there instead.
        throw new AssertionError(word + " is not on screen: " + screen());
    }

    /** The window that holds the view named id, or null. */
    protected View window(String id) {
        for (View root : windows()) {
            // A root that holds the id but is not shown is skipped, and the search goes on to
            // later windows.
            if (root.findViewById(id(id)) != null && root.isShown()) {
                return root;
            }
        }
        return null;
    }

    /** Records the insert results that the manager reports, in place of the game's handler. */
    protected void recordInsertResults() {
        // Call this after launch and before the ad flow; only results reported after the swap
        // reach results.
        GalleFenSdkManager.getInstance().setInsertAdCallBack(handler(results));
    }

    /**
     * Only complete(Integer) records; the no-argument complete and the progress updates are
     * ignored.
     */
    protected static CompletionHandler<Integer> handler(List<Integer> results) {
        return new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {
                results.add(result);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Integer data) {
            }
        };
    }

    /** Sets an app setting until the test ends. */
    protected void setAppConfig(String key, String value) throws Exception {
        // putIfAbsent keeps the value read before the first change, so setting a key twice still
        // restores the original at the end.
        changedSettings.putIfAbsent(key, AppConfig.getString(key));
        // SETTINGS is static, so until restoreSettings runs the change is seen by everything in
        // the JVM that reads it.
        settings().setProperty(key, value);
    }

    /** Sets an int-array ad setting until the next start. */
    protected static void setIntArray(String key, int... values) throws Exception {
        // Nothing records the old value, so restoreSettings does not undo this change.
        Field field = AdConfig.class.getDeclaredField("settings");
        field.setAccessible(true);
        ((JSONObject) field.get(AdConfig.getInstance())).put(key, new JSONArray(values));
    }

    private static Properties settings() throws Exception {
        // getDeclaredField sees only fields declared on AppConfig itself and throws
        // NoSuchFieldException if SETTINGS is renamed; get(null) works because the field is
        // static.
        Field field = AppConfig.class.getDeclaredField("SETTINGS");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }
}
