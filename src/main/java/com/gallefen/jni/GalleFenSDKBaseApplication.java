/*
 * Records at launch whether the app starts in landscape. This class sets isLand only in onCreate,
 * so a later rotation leaves it unchanged.
 */
package com.gallefen.jni;

import android.app.Application;
import android.content.res.Configuration;

public class GalleFenSDKBaseApplication extends Application {

    /** True when the game runs in landscape. */
    public static boolean isLand;

    @Override
    public void onCreate() {
        super.onCreate();
        isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
