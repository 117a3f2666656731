/*
 * Exercises each ad job through the game shell's calls (sdk), the AdController directly (ads) and
 * the host's lifecycle, then checks what is on screen and what is logged under GameShell,
 * AdNetwork and AdLog. Each test takes the AdConfig instance after launch() and changes its public
 * rate fields in place. AdConfig.load builds a fresh instance and re-reads adOpen, so such
 * changes, and any adOpen set to false, hold only until the next load. A rate of 100 makes
 * hitPercent always hit and a rate of 0 never hit, which is how the tests pin down every random
 * choice.
 */
package app.gallefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallefen.jni.WebTipsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.AdConfig;
import app.ads.AdController;

/** One test a job, from the host activity and the calls that the game shell makes. */
public class AdJobsTest extends AdTestBase {

    private AdConfig config;

    @Before
    public void start() {
        launch();
        config = AdConfig.getInstance();
    }

    @Test
    public void startLoadsEveryUnitAndShowsTheIcon() {
        List<String> loaded = log("AdNetwork");
        for (String unit : Arrays.asList("Banner", "Icon", "Insert", "Insert video", "Rewarded video")) {
            assertTrue(unit, loaded.stream().anyMatch(m -> m.startsWith(unit + " 1") && m.endsWith("loaded")));
        }
        assertEquals(4, loaded.stream().filter(m -> m.startsWith("Native ad 1")).count());
        assertEquals(Arrays.asList("Icon"), screen());
    }

    @Test
    public void bannersFollowAdsOpenAndTimeShowAd() throws Exception {
        // With adOpen true the banner call is expected to show a native ad; with adOpen false, a
        // plain Banner.
        sdk.showBannerAd2(new JSONObject());
        assertTrue(screen().contains("Native ad"));
        AdConfig.adOpen = false;
        sdk.showBannerAd2(new JSONObject());
        assertTrue(screen().contains("Banner"));
        sdk.hideAds(new JSONObject());
        assertEquals(Arrays.asList("Icon"), screen());

        // commit writes synchronously into the same ad_prefs file that init filled from
        // TimeShowAd, so the next banner call already reads 0 and is expected to show no banner.
        activity.getSharedPreferences("ad_prefs", 0).edit().putLong("TimeShowAd", 0).commit();
        sdk.showBannerAd2(new JSONObject());
        assertFalse(screen().contains("Banner"));
    }

    @Test
    public void levelStartShowsAnInsertOnItsSteps() throws Exception {
        // With rate 100 the draw always hits, so only the step rule decides. Level 4 is expected
        // to be off levelStartConfig's steps and level 5 on them, with sendInsertAdResult:0 logged
        // once the insert is up.
        config.levelStartConfig.rate = 100;
        sdk.handleEvent(event("{\"type\":2,\"levelId\":4}"));
        idle(1000);
        assertEquals(Arrays.asList("Icon"), screen());
        sdk.handleEvent(event("{\"type\":2,\"levelId\":5}"));
        idle(1000);
        assertTrue(screen().contains("Native ad"));
        assertTrue(log("GameShell").contains("sendInsertAdResult:0"));
    }

    @Test
    public void levelEndShowsInsertsInTheNormalAndLateRanges() throws Exception {
        // levelEndConfig.rate 100 always picks the template insert, lateLevelEndConfig.rate 0
        // always falls to the insert video, and nativeSplashConfig.rate 0 keeps the native splash
        // out of the way.
        config.levelEndConfig.rate = 100;
        config.lateLevelEndConfig.rate = 0;
        config.nativeSplashConfig.rate = 0;
        sdk.handleEvent(event("{\"type\":1,\"levelId\":3}"));
        idle(1000);
        assertEquals(Arrays.asList("Icon"), screen());
        sdk.handleEvent(event("{\"type\":1,\"levelId\":4}"));
        idle(1000);
        assertTrue(screen().contains("Native ad"));
        tap("Native ad");

        // An event with result false takes the failure path, logged in onNewFailed's format, and
        // is expected to show an insert just as a completed level does.
        sdk.handleEvent(event("{\"type\":1,\"levelId\":6,\"result\":false,\"isStop\":false}"));
        idle(1000);
        assertTrue(log("AdLog").contains("levelFailed:6 isStop:false"));
        assertTrue(screen().contains("Native ad"));
        tap("Native ad");

        // Level 21 is expected to fall in the late range, where rate 0 gives the insert video.
        sdk.handleEvent(event("{\"type\":1,\"levelId\":21,\"result\":false}"));
        idle(1000);
        assertTrue(screen().contains("Insert video"));
    }

    @Test
    public void gameEventShowsATemplateInsertAndReportsItToTheGame() throws Exception {
        // Type 3 is expected to show a template insert. The game is told 0 when the insert appears
        // and 1 after the tap closes it, and these are the last two GameShell lines.
        sdk.handleEvent(event("{\"type\":3}"));
        idle(1000);
        assertTrue(screen().contains("Native ad"));
        tap("Native ad");
        assertEquals(Arrays.asList("sendInsertAdResult:0", "sendInsertAdResult:1"),
                log("GameShell").subList(log("GameShell").size() - 2, log("GameShell").size()));

        // An event with no type is expected to show the same insert.
        sdk.handleEvent(event("{}"));
        idle(1000);
        assertTrue(screen().contains("Native ad"));
    }

    @Test
    public void nativeSplashCountsDownPausesAndCloses() throws Exception {
        ShadowChoreographer.setPaused(true);
        sdk.handleEvent(event("{\"type\":5}"));
        idle(20);
        // The skip label is expected to count down from 5s and to read 3s two seconds later.
        assertTrue(screen().contains("点击跳过 5s"));
        idle(2000);
        assertTrue(screen().toString(), screen().contains("点击跳过 3s"));
        // With ads disabled the countdown is expected to stop, so three more seconds leave it at
        // 3s. Once ads are enabled again, 3.5 seconds are enough for it to run out and close.
        ads.setAdsEnabled(false);
        idle(3000);
        assertTrue(screen().contains("点击跳过 3s"));
        ads.setAdsEnabled(true);
        idle(3500);
        assertEquals(Arrays.asList("Icon"), screen());

        // Two requests in a row followed by a single tap are expected to leave only the icon, so
        // the second request does not leave a splash of its own behind.
        sdk.handleEvent(event("{\"type\":5}"));
        idle(20);
        sdk.handleEvent(event("{\"type\":5}"));
        idle(20);
        tap("点击跳过 5s");
        assertEquals(Arrays.asList("Icon"), screen());
    }

    @Test
    public void rewardedVideoReportsToTheGame() throws Exception {
        sdk.showVideoAd2();
        tap("Rewarded video");
        assertTrue(log("GameShell").contains("sendVideoResult:1"));

        assertTrue(ads.isVideoButtonVisible());
        // Setting videobthCtrl to [0] is expected to hide the video button, which was visible just
        // before.
        setIntArray("videobthCtrl", 0);
        assertFalse(ads.isVideoButtonVisible());
    }

    @Test
    public void clickTriggerShowsAnAdFromItsMinimumClicks() throws Exception {
        // Clicks 1 and 2 are expected to report 0 and show nothing. Click 3 is expected to show a
        // rewarded video that reports 1 once tapped. The "clickViewAd result:" lines match what
        // GalleFenSdkManager.onClickViewAdBtn logs.
        setIntArray("clickFHShowAd", 3, 100, 100);
        sdk.onClickViewAd();
        sdk.onClickViewAd();
        assertEquals(2, log("AdLog").stream().filter("clickViewAd result:0"::equals).count());
        assertEquals(Arrays.asList("Icon"), screen());
        sdk.onClickViewAd();
        tap("Rewarded video");
        assertTrue(log("AdLog").contains("clickViewAd result:1"));
        // With adOpen false the fourth click is expected to report 0, even though the count is now
        // past 3.
        AdConfig.adOpen = false;
        sdk.onClickViewAd();
        assertEquals(3, log("AdLog").stream().filter("clickViewAd result:0"::equals).count());
    }

    @Test
    public void rewardRequestShowsAVideoOnALevelEndStep() {
        // With both rates at 100, level 3 is expected to report 0 at once, and level 4 to show the
        // rewarded video, which reports 1 when tapped.
        config.levelEndConfig.rate = 100;
        config.levelEndConfig.videoRate = 100;
        ads.requestRewardAd(3, handler(results));
        assertEquals(Arrays.asList(0), results);
        ads.requestRewardAd(4, handler(results));
        tap("Rewarded video");
        assertEquals(Arrays.asList(0, 1), results);
    }

    @Test
    public void timerShowsInsertsAndEveryThirdTickAVideo() throws Exception {
        // tickTask and timer are private fields of AdController, read by reflection, so renaming
        // either one breaks these tests.
        Field field = AdController.class.getDeclaredField("tickTask");
        field.setAccessible(true);
        TimerTask tick = (TimerTask) field.get(ads);
        assertTrue("scheduled", tick.scheduledExecutionTime() > 0);
        config.timerConfig.rate = 100;
        // run() is called on the test thread instead of waiting for the Timer. With
        // timerConfig.rate 100 every tick passes: the first two are expected to show a template
        // insert that is tapped away, and the third an insert video.
        tick.run();
        idle(1000);
        tap("Native ad");
        tick.run();
        idle(1000);
        tap("Native ad");
        tick.run();
        idle(1000);
        assertTrue(screen().contains("Insert video"));
    }

    @Test
    public void directInsertsReportTheirResults() {
        // results collects every insert outcome in order and is checked only once, at the end, so
        // each step below adds to a single expected sequence.
        recordInsertResults();
        // With rate 0, tryShowAd is expected to show nothing; with rate 100, it brings up the
        // template insert.
        config.insertConfig.rate = 0;
        ads.tryShowAd();
        config.insertConfig.rate = 100;
        ads.tryShowAd();
        idle(1000);
        assertTrue(screen().contains("Native ad"));

        List<Integer> video = new ArrayList<>();
        // A second insert video requested while the first is up is expected to report 0 at once.
        // The tap then closes the first one, which also reports 0.
        ads.showInsertVideoAd("1", handler(video));
        ads.showInsertVideoAd("2", handler(video));
        assertEquals(Arrays.asList(0), video);
        tap("Insert video");
        assertEquals(Arrays.asList(0, 0), video);

        ads.showNormalInsertAd("1");
        idle(1000);
        tap("Insert");
        ads.showNormalInsertAd("2");
        idle(1000);
        // Destroying while the second normal insert is still open is expected to report a result
        // for it as well.
        sdk.onDestroy2();
        assertEquals(Arrays.asList(0, 1, 1, 2, 1, 0, 2), results);
    }

    @Test
    public void fullSplashShowsOnceWhileUp() {
        // A second call while the splash is up is expected to add nothing, and once it is tapped
        // away a new call shows it again. splashTracker counts shows, not calls, so it ends at 2.
        ads.showFullSplash(activity);
        ads.showFullSplash(activity);
        idle(100);
        assertEquals(1, screen().stream().filter("Splash"::equals).count());
        tap("Splash");
        ads.showFullSplash(activity);
        idle(100);
        assertTrue(screen().contains("Splash"));
        assertEquals(2, AdConfig.getInstance().splashTracker.shown);
    }

    @Test
    public void iconMovesAndHides() {
        // The icon's FrameLayout params are expected to take the top margin and gravity exactly as
        // given. refreshIcon then removes the icon from the screen.
        ads.updateIconAd("1", 200, Gravity.TOP | Gravity.START);
        idle(100);
        ArrayList<View> icons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(icons, "Icon", View.FIND_VIEWS_WITH_TEXT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icons.get(0).getLayoutParams();
        assertEquals(200, params.topMargin);
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        ads.refreshIcon("1");
        assertFalse(screen().contains("Icon"));
    }

    @Test
    public void ageTipsBadgePicksItsIconAndOpensThePage() {
        // Each row is {age, top, right}. A margin of -1 is expected to give dp(10), while 20 and
        // 30 are used as given. Ages 12 and 16 pick their own badges, and age 5 is expected to
        // pick age_tip_8.
        int[][] cases = {{12, 20, 30}, {16, -1, -1}, {5, -1, -1}};
        String[] icons = {"age_tip_12", "age_tip_16", "age_tip_8"};
        for (int i = 0; i < cases.length; i++) {
            ads.showAgeTipsView(activity, cases[i][0], cases[i][1], cases[i][2], false);
            ImageView icon = activity.findViewById(id("btn_icon_1"));
            assertEquals(activity.getResources().getIdentifier(icons[i], "drawable", activity.getPackageName()),
                    shadowOf(icon.getBackground()).getCreatedFromResId());
            RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) activity.findViewById(id("content_view")).getLayoutParams();
            assertEquals(i == 0 ? dp(20) : dp(10), margins.topMargin);
            assertEquals(i == 0 ? dp(30) : dp(10), margins.rightMargin);
            if (i < 2) {
                ads.closeAgeTips();
                assertNull(activity.findViewById(id("btn_icon_1")));
            }
        }
        // The third badge is left up so that its click can be checked to start WebTipsActivity
        // with the page ageTips.html.
        activity.findViewById(id("btn_icon_1")).performClick();
        assertEquals("ageTips.html", shadowOf(activity).getNextStartedActivity().getStringExtra(WebTipsActivity.EXTRA_PAGE));
        ads.closeAgeTips();

        // With the last argument true, the badge is expected to hide itself between 2.9 and 3.1
        // seconds.
        ads.showAgeTipsView(activity, 8, 0, 0, true);
        idle(2900);
        assertTrue(activity.findViewById(id("btn_icon_1")) != null);
        idle(200);
        assertNull(activity.findViewById(id("btn_icon_1")));
    }

    @Test
    public void ageTipsAndPrivacyOpenTheirPages() {
        sdk.showAgeTips();
        assertEquals("file:///android_asset/ageTips.html", page(shadowOf(activity).getNextStartedActivity()));
        sdk.showPrivacy();
        assertEquals("file:///android_asset/privacy.html", page(shadowOf(activity).getNextStartedActivity()));
    }

    private static String page(Intent intent) {
        // setup() runs onCreate, and the content view's only child is the WebView that onCreate
        // set, whose last loaded URL is returned.
        WebTipsActivity web = Robolectric.buildActivity(WebTipsActivity.class, intent).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void destroyEndsTheUnits() throws Exception {
        // A native banner, a plain Banner and a template insert are put up first, so that destroy
        // has each kind to close.
        sdk.showBannerAd2(new JSONObject());
        AdConfig.adOpen = false;
        sdk.showBannerAd2(new JSONObject());
        AdConfig.adOpen = true;
        sdk.handleEvent(event("{\"type\":3}"));
        idle(1000);
        // Driving the host through pause, stop and destroy is expected to reach the game shell's
        // onPause2, onStop2 and onDestroy2, to close the open insert with result 1, and to close
        // both banners.
        host.pause().stop().destroy();
        assertTrue(log("GameShell").containsAll(Arrays.asList("onPause2", "onStop2", "onDestroy2", "sendInsertAdResult:1")));
        assertTrue(log("AdNetwork").containsAll(Arrays.asList("Banner closed: 0", "Native ad closed: 0")));
        // After destroy, a video request is expected to report 0 at once.
        sdk.showVideoAd2();
        assertTrue(log("GameShell").contains("sendVideoResult:0"));
        Field field = AdController.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(ads);
        // Timer.schedule throws IllegalStateException once the Timer is cancelled, which is how
        // this checks that destroy cancels the controller's timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void levelAnalyticsAreLogged() {
        // These calls are expected to log in the same formats that GalleFenSdkManager's onBegin,
        // onCompleted and onFailed use.
        sdk.onLevelBegin("5");
        sdk.onLevelCompleted("5");
        sdk.onLevelFailed("6", "timeout");
        assertTrue(log("AdLog").containsAll(Arrays.asList("levelBegin:5", "levelCompleted:5", "levelFailed:6 reason:timeout")));
    }
}
