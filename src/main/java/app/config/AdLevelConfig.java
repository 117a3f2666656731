/*
 * Holds one level trigger's four integers, each 0 when absent, and draws its two chances through
 * RandomUtil.hitPercent. AdConfig builds three of these: level start, level end and late level
 * end.
 */
package app.config;

import org.json.JSONObject;

import app.util.RandomUtil;

/**
 * A level rule: from startLevel on, every interval-th level. rate is the percent chance of a
 * template insert over an insert video, videoRate that of a rewarded video over an insert video.
 */
public class AdLevelConfig {

    public int startLevel;
    public int interval;
    public int rate;
    public int videoRate;

    public AdLevelConfig(JSONObject json) {
        startLevel = json.optInt("startLevel");
        interval = json.optInt("interval");
        rate = json.optInt("rate");
        videoRate = json.optInt("videoRate");
    }

    public boolean checkRate() {
        return RandomUtil.hitPercent(rate);
    }

    public boolean checkVideoRate() {
        return RandomUtil.hitPercent(videoRate);
    }
}
