package com.brivatix.ads.base;

import android.content.Context;

/**
 * Cloud config store: the pulled config values, kept as text.
 */
public interface ICloudConfigListener {
    void setConfig(Context context, String key, String value);

    String getStringConfig(Context context, String key, String defaultValue);

    long getLongConfig(Context context, String key, long defaultValue);
}
