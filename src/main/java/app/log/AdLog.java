/*
 * Writes every ad-layer message to logcat at debug level under the tag AdLog.
 */
package app.log;

import android.util.Log;

public class AdLog {

    private static final String TAG = "AdLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
