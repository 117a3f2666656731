/*
 * Runs one start-up path and prints it as a walkthrough rather than checking results: launch, a
 * level start, closing whichever full-screen placeholder appeared, a level win, a banner request
 * and the privacy page. After each step, report gives the looper two seconds, prints and clears
 * the selected log tags, and prints the visible words and the next activity the game started.
 */
package app.gallefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: the host activity starts the SDK, then the game makes a few calls as the
 * game shell would. After each, the log and the screen are printed.
 */
public class StartExample extends AdTestBase {

    @Test
    public void run() throws Exception {
        launch();
        report("The host activity starts the SDK");
        sdk.handleEvent(event("{\"type\":2,\"levelId\":3}"));
        report("Level 3 starts");
        // Tapping the placeholder's word runs its click listener in BaseAd, which removes it and
        // reports close code 3. If neither word is on screen, tap throws and the run stops here.
        tap(screen().contains("Insert video") ? "Insert video" : "Native ad");
        report("The player closes the insert");
        sdk.handleEvent(event("{\"type\":1,\"levelId\":4,\"result\":true}"));
        report("Level 4 ends in a win");
        sdk.showBannerAd2(new org.json.JSONObject());
        report("The game asks for a banner");
        sdk.showPrivacy();
        report("The game opens the privacy page");
    }

    private void report(String step) {
        idle(2000);
        System.out.println("== " + step);
        // Only these tags are printed. Clearing the log afterwards means each step shows only the
        // lines logged since the previous report.
        ShadowLog.getLogs().stream()
                .filter(item -> item.tag.matches("AdLog|AdNetwork|GameShell|splash|Video"))
                .forEach(item -> System.out.println("   " + item.tag + ": " + item.msg));
        ShadowLog.clear();
        System.out.println("   on screen: " + screen());
        // getNextStartedActivity removes the oldest recorded start, so each start is printed once,
        // and at most one is printed per step.
        Intent page = shadowOf(activity).getNextStartedActivity();
        if (page != null) {
            System.out.println("   opened: " + page.getComponent().getShortClassName() + " " + page.getExtras());
        }
    }
}
