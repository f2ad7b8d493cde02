package sow.l;

import android.content.Context;

/**
 * 配置读取器
 * 
 * <p>提供静态的配置读取方法，底层委托给 sow.by.CloudConfig 实现</p>
 */
public class ConfigReader {

    /**
     * 获取字符串类型配置（无默认值）
     * 
     * @param context Android Context
     * @param key 配置键名
     * @return 配置值（String类型）
     */
    public static String getString(Context context, String key) {
        // Every getter in this class passes straight through to sow.by.CloudConfig, so lookup,
        // parsing and missing-key handling are decided there, not here.
        return sow.by.CloudConfig.getString(context, key);
    }

    /**
     * 获取字符串类型配置（带默认值）
     * 
     * @param context Android Context
     * @param key 配置键名
     * @param defaultValue 默认值
     * @return 配置值（String类型）
     */
    public static String getString(Context context, String key, String defaultValue) {
        // defaultValue is forwarded unchanged; when it is returned instead of a stored value is up
        // to CloudConfig.
        return sow.by.CloudConfig.getString(context, key, defaultValue);
    }

    /**
     * 获取整数类型配置
     * 
     * @param context Android Context
     * @param key 配置键名
     * @param defaultValue 默认值
     * @return 配置值（int类型）
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return sow.by.CloudConfig.getInt(context, key, defaultValue);
    }

    /**
     * 获取长整数类型配置
     * 
     * @param context Android Context
     * @param key 配置键名
     * @param defaultValue 默认值
     * @return 配置值（long类型）
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return sow.by.CloudConfig.getLong(context, key, defaultValue);
    }

    /**
     * 获取布尔类型配置
     * 
     * @param context Android Context
     * @param key 配置键名
     * @param defaultValue 默认值
     * @return 配置值（boolean类型）
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sow.by.CloudConfig.getBoolean(context, key, defaultValue);
    }
}
