/*
 * Reads the ad strategy JSON into one rule object per trigger and keeps the result as a static
 * instance, with adOpen as a separate static switch copied from the same JSON.
 * GalleFenSdkManager.init calls load() and then copies timeShowAd into preferences. Other code
 * reaches the rules through getInstance(), which returns null until the first load. Each load
 * builds new rule objects and re-reads adOpen, so field changes made on the previous instance, as
 * the tests make, are dropped.
 */
package app.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import app.config.AdLevelConfig;
import app.config.AdSwitchConfig;
import app.log.AdLog;
import app.util.RandomUtil;

/**
 * The ad strategy, read from ad_config.json shipped with the code. load() runs when the SDK
 * manager starts, before any ad call reads adOpen.
 */
public class AdConfig {

    /**
     * A mutable static flag kept outside the instance. load() overwrites it after parsing, and a
     * missing or non-boolean adOpen key gives false.
     */
    public static boolean adOpen;
    private static AdConfig instance;

    private final JSONObject settings;
    public final long timeShowAd;
    public final AdLevelConfig levelStartConfig;
    public final AdLevelConfig levelEndConfig;
    public final AdLevelConfig lateLevelEndConfig;
    public final AdSwitchConfig nativeSplashConfig;
    public final AdSwitchConfig timerConfig;
    public final InsertConfig insertConfig;
    public final InsertConfig nativeInsertConfig;
    /**
     * Created with each AdConfig, so the count starts at 0 again after every load().
     */
    public final SplashTracker splashTracker = new SplashTracker();

    /**
     * The top-level keys are read with get*, so a missing TimeShowAd or rule object throws
     * JSONException, which load() turns into IllegalStateException. Inside each rule object every
     * field is optional and defaults to 0.
     */
    private AdConfig(JSONObject settings) throws JSONException {
        this.settings = settings;
        timeShowAd = settings.getLong("TimeShowAd");
        levelStartConfig = new AdLevelConfig(settings.getJSONObject("levelStartConfig"));
        levelEndConfig = new AdLevelConfig(settings.getJSONObject("levelEndConfig"));
        lateLevelEndConfig = new AdLevelConfig(settings.getJSONObject("lateLevelEndConfig"));
        nativeSplashConfig = new AdSwitchConfig(settings.getJSONObject("nativeSplashConfig"));
        timerConfig = new AdSwitchConfig(settings.getJSONObject("timerConfig"));
        insertConfig = new InsertConfig(settings.getJSONObject("insertConfig"));
        nativeInsertConfig = new InsertConfig(settings.getJSONObject("nativeInsertConfig"));
    }

    public static AdConfig load() {
        try (InputStream in = AdConfig.class.getResourceAsStream("/ad_config.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            instance = new AdConfig(new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("ad_config.json can't be read", e);
        }
        adOpen = instance.settings.optBoolean("adOpen");
        return instance;
    }

    public static AdConfig getInstance() {
        return instance;
    }

    /** The setting's whole numbers; a missing key gives an empty array. */
    public int[] getIntArray(String key) {
        // optJSONArray gives null both for a missing key and for a value that is not an array, and
        // either way the result has length 0. An element that is not a number becomes 0, so [3,
        // "x"] gives {3, 0}.
        JSONArray array = settings.optJSONArray(key);
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    /** An insert: shown at rate percent after delay ms; a template refreshes every refreshSeconds. */
    public static class InsertConfig {

        public int delay;
        public int rate;
        public int refreshSeconds;

        InsertConfig(JSONObject json) {
            delay = json.optInt("delay");
            rate = json.optInt("rate");
            refreshSeconds = json.optInt("refreshSeconds");
        }

        /**
         * Makes one independent draw per call, so two calls with rate 50 can disagree.
         */
        public boolean shouldShow() {
            return RandomUtil.hitPercent(rate);
        }
    }

    /** Counts the full splash ads shown since start. */
    public static class SplashTracker {

        public int shown;

        public void onShown() {
            shown++;
            AdLog.log("fullSplashShown:" + shown);
        }
    }
}
