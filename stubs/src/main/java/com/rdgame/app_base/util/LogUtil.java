// Stand-in for the game shell's (the host's) log utility.
package com.rdgame.app_base.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "GameShell";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
