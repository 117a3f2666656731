/*
 * Loads the properties once, on first use of the class. A read failure is thrown from the static
 * initializer, so the first caller sees ExceptionInInitializerError.
 */
package com.shiny.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app's settings, the ad unit ids among them, from app_config.properties shipped with the code. */
public class AppConfig {

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = AppConfig.class.getResourceAsStream("/app_config.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("app_config.properties can't be read", e);
        }
    }

    /** The value, or "" for a key that is not set. */
    public static String getString(String key) {
        return SETTINGS.getProperty(key, "");
    }

    public static int getInt(String key) {
        // A value that is not a decimal int makes parseInt throw NumberFormatException.
        return Integer.parseInt(getString(key));
    }
}
