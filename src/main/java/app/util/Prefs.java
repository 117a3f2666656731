/*
 * A thin wrapper over the private ad_prefs file. GalleFenSdkManager.init stores TimeShowAd there,
 * and the tests write the same file directly.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad layer's SharedPreferences. The context caches the preferences file, so each
 * getInstance only wraps it.
 */
public class Prefs {

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getLong that follows already sees the new value.
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
