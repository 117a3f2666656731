/*
 * Checks the layout rules under the ad jobs: where the template insert's close button and white
 * block go for each style, where the insert sits for two app ids, when level end loads the native
 * splash, and what happens when ad ids are empty. Each case sets the app settings first and then
 * launches again, so the controller starts from those settings.
 */
package app.gallefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import app.ads.AdConfig;

/** The rules that the jobs rest on: template styles, the app's layout, the splash step, empty ids. */
public class AdRulesTest extends AdTestBase {

    /**
     * The part after "#" in the template id is the style that the tests vary. closeChance goes
     * into insertAdCtrl2: a value of 100 is expected to show the close button and white block, and
     * 0 to hide both.
     */
    private View showInsert(String templates, int closeChance) throws Exception {
        setAppConfig("NATIVE_TEMPLATE_INSERT_AD_ID", templates);
        launch();
        setIntArray("insertAdCtrl2", closeChance);
        sdk.handleEvent(event("{\"type\":3}"));
        idle(1000);
        return window("template_white_block");
    }

    private RelativeLayout.LayoutParams params(View window, String id) {
        return (RelativeLayout.LayoutParams) window.findViewById(id(id)).getLayoutParams();
    }

    @Test
    public void insertCloseAndWhiteBlockFollowTheStyle() throws Exception {
        // Style 2 is expected to pin the close button to the container's bottom with dp(40) and
        // dp(15) margins, and the white block to its top with dp(8).
        View window = showInsert("9#2", 100);
        int container = id("template_container");
        RelativeLayout.LayoutParams close = params(window, "template_close");
        RelativeLayout.LayoutParams block = params(window, "template_white_block");
        assertEquals(container, close.getRule(RelativeLayout.ALIGN_BOTTOM));
        assertEquals(dp(40), close.bottomMargin);
        assertEquals(dp(15), close.rightMargin);
        assertEquals(container, block.getRule(RelativeLayout.ALIGN_TOP));
        assertEquals(dp(8), block.topMargin);

        // Styles 1 and 3 swap sides: the close button goes to the top and the block to the bottom,
        // with a bottom margin of dp(50) for style 1 and dp(10) for style 3. getRule returns 0 for
        // a rule that is not set.
        for (int style : new int[]{1, 3}) {
            window = showInsert("9#" + style, 100);
            close = params(window, "template_close");
            block = params(window, "template_white_block");
            assertEquals(container, close.getRule(RelativeLayout.ALIGN_TOP));
            assertEquals(0, close.getRule(RelativeLayout.ALIGN_BOTTOM));
            assertEquals(container, block.getRule(RelativeLayout.ALIGN_BOTTOM));
            assertEquals(0, block.getRule(RelativeLayout.ALIGN_TOP));
            assertEquals(dp(style == 1 ? 50 : 10), block.bottomMargin);
        }

        // closeChance 0 is expected to leave both views GONE.
        window = showInsert("9#2", 0);
        assertEquals(View.GONE, window.findViewById(id("template_close")).getVisibility());
        assertEquals(View.GONE, window.findViewById(id("template_white_block")).getVisibility());
    }

    @Test
    public void insertIsPinnedAboveTheBottomForTwoApps() throws Exception {
        // By default the insert is centred vertically. With either of the two GALLEFEN_APP_ID
        // values it is expected to sit on the parent's bottom with a dp(150) margin instead.
        RelativeLayout.LayoutParams insert = params(showInsert("9#1", 0), "template_container");
        assertTrue(insert.getRule(RelativeLayout.CENTER_VERTICAL) != 0);
        for (String app : new String[]{"3210", "3858"}) {
            setAppConfig("GALLEFEN_APP_ID", app);
            insert = params(showInsert("9#1", 0), "template_container");
            assertEquals(0, insert.getRule(RelativeLayout.CENTER_VERTICAL));
            assertTrue(insert.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
            assertEquals(dp(150), insert.bottomMargin);
        }
    }

    @Test
    public void levelEndShowsTheNativeSplashOnItsStep() throws Exception {
        launch();
        AdConfig config = AdConfig.getInstance();
        // With rate 100 only the interval decides. Level 4 is expected not to log the splash
        // "load~", and level 10 is expected to log it.
        config.nativeSplashConfig.rate = 100;
        config.nativeSplashConfig.interval = 5;
        sdk.handleEvent(event("{\"type\":1,\"levelId\":4}"));
        assertFalse(log("splash").contains("load~"));
        sdk.handleEvent(event("{\"type\":1,\"levelId\":10}"));
        assertTrue(log("splash").contains("load~"));

        // The last event has no assertion; it only has to return without throwing when the
        // interval is 0.
        config.nativeSplashConfig.rate = 0;
        config.nativeSplashConfig.interval = 0;
        sdk.handleEvent(event("{\"type\":1,\"levelId\":11}"));
    }

    @Test
    public void emptyAdIdsFallBack() throws Exception {
        // With the template ids empty, the banner and the insert are expected to fall back to the
        // plain Banner and Insert units.
        setAppConfig("NATIVE_TEMPLATE_BANNER_AD_ID", "");
        setAppConfig("NATIVE_TEMPLATE_INSERT_AD_ID", "");
        launch();
        sdk.showBannerAd2(new JSONObject());
        assertTrue(screen().contains("Banner"));
        sdk.handleEvent(event("{\"type\":3}"));
        idle(1000);
        assertTrue(screen().contains("Insert"));

        // With INSERT_AD_ID empty as well, the insert is expected to report 0 and to log "Insert:
        // no ad id" twice.
        setAppConfig("INSERT_AD_ID", "");
        launch();
        recordInsertResults();
        sdk.handleEvent(event("{\"type\":3}"));
        idle(1000);
        assertEquals(Arrays.asList(0), results);
        assertEquals(2, log("AdNetwork").stream().filter("Insert: no ad id"::equals).count());
    }
}
