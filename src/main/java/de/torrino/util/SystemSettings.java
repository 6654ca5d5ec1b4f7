package de.torrino.util;

import de.torrino.util.debug.Debug;

/**
 * Read access to the settings of the library.
 * <p>
 * Settings are Java system properties (for example {@code -Dac.spline.segments=40}). Every getter
 * takes the default the caller wants when the property is not set, cannot be read, or does not
 * parse as the requested type.
 * </p>
 */
public final class SystemSettings
{
    private SystemSettings() {}

    /**
     * Get the raw value of a setting.
     * @param key name of the setting
     * @return the trimmed value, or {@code null} if it is not set or may not be read
     */
    private static String lookup(String key)
    {
        try {
            final String value = System.getProperty(key);
            return value != null ? value.trim() : null;
        } catch (SecurityException ex) {
            return null;
        }
    }

    /**
     * Get a string setting.
     * @param key          name of the setting
     * @param defaultValue value returned if the setting is not set, may be {@code null}
     * @return the value of the setting, or {@code defaultValue}
     */
    public static String getString(String key, String defaultValue)
    {
        final String value = lookup(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Get a boolean setting. Only {@code true} and {@code false} (in any case) are accepted.
     * @param key          name of the setting
     * @param defaultValue value returned if the setting is not set or not a boolean
     * @return the value of the setting, or {@code defaultValue}
     */
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        final String value = lookup(key);
        if (value == null) {
            return defaultValue;
        }
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        Debug.warn("Setting %0 is not a boolean: '%1', using %2", key, value, defaultValue);
        return defaultValue;
    }

    /**
     * Get an integer setting.
     * @param key          name of the setting
     * @param defaultValue value returned if the setting is not set or not an integer
     * @return the value of the setting, or {@code defaultValue}
     */
    public static int getInt(String key, int defaultValue)
    {
        final String value = lookup(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            Debug.warn("Setting %0 is not an integer: '%1', using %2", key, value, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Get a floating point setting.
     * @param key          name of the setting
     * @param defaultValue value returned if the setting is not set or not a number
     * @return the value of the setting, or {@code defaultValue}
     */
    public static double getDouble(String key, double defaultValue)
    {
        final String value = lookup(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            Debug.warn("Setting %0 is not a number: '%1', using %2", key, value, defaultValue);
            return defaultValue;
        }
    }
}
