/*
 * Holds a rate-driven trigger's interval, rate and videoEvery, each 0 when absent. AdConfig builds
 * one for the native splash and one for the timer, and each checkRate call is a fresh draw.
 */
package app.config;

import org.json.JSONObject;

import app.util.RandomUtil;

/**
 * An ad that is drawn at rate percent every interval: levels for the native splash, seconds for
 * the timer, whose every videoEvery-th passing tick shows an insert video.
 */
public class AdSwitchConfig {

    public int interval;
    public int rate;
    public int videoEvery;

    public AdSwitchConfig(JSONObject json) {
        interval = json.optInt("interval");
        rate = json.optInt("rate");
        videoEvery = json.optInt("videoEvery");
    }

    public boolean checkRate() {
        return RandomUtil.hitPercent(rate);
    }
}
