package sow.by;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper used across the SDK; ctor(Context) opens the SDK's default settings file.
 */
public class PrefsHelper {
    /**
     * The file ctor(Context) opens; the other ctor picks a different file.
     */
    public static final String DEFAULT_FILE = "ow_settings";
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        this(context, DEFAULT_FILE);
    }

    public PrefsHelper(Context context, String file) {
        // The context must not be null. Instances opened with the same file name share one store.
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putString(String key, String value) {
        // apply() makes the value visible in memory at once and writes it to disk later. A failed
        // write is not reported.
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        // Removing an absent key does nothing.
        prefs.edit().remove(key).apply();
    }
}
