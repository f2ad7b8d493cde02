package sow.bw;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper of the notification settings.
 */
public class getStringConfig {
    private final SharedPreferences prefs;

    public getStringConfig(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String ICloudConfigListener(String key) {
        return prefs.getString(key, "");
    }

    public void getBeylaId(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void getBeylaId(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void getBeylaId(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getBeylaId(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean setConfig(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
