package sow.by;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper used across the SDK; ctor(Context) opens the SDK's default settings file.
 */
public class onHighRandomEvent {
    public static final String DEFAULT_FILE = "ow_settings";
    private final SharedPreferences prefs;

    public onHighRandomEvent(Context context) {
        this(context, DEFAULT_FILE);
    }

    public onHighRandomEvent(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String ICloudConfigListener(String key) {
        return prefs.getString(key, "");
    }

    public String setConfig(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean ICloudConfigListener(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getBeylaId(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long IBeylaIdHelper(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getIntConfig(String key) {
        return prefs.contains(key);
    }

    public void forceInitBeylaId(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void forceInitBeylaId(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void forceInitBeylaId(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setConfig(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setConfig(String key) {
        prefs.edit().remove(key).apply();
    }
}
