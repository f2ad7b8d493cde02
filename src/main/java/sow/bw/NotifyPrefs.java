package sow.bw;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper of the notification settings.
 */
public class NotifyPrefs {
    private final SharedPreferences prefs;

    /**
     * Instances opened with the same file name share one store.
     */
    public NotifyPrefs(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "" here and as 0 in getInt.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() makes the value visible in memory at once and writes it to disk later, without
        // reporting failure.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
