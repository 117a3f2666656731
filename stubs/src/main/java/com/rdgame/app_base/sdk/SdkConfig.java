// Stand-in for the game shell's (the host's) SDK settings: it only logs that it was started.
package com.rdgame.app_base.sdk;

import android.app.Activity;

import com.rdgame.app_base.util.LogUtil;

public class SdkConfig {

    private static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void init(Activity activity) {
        LogUtil.log("SdkConfig.init:" + activity.getClass().getSimpleName());
    }
}
