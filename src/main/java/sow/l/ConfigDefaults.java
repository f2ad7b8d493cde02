/*
 * Supplies the default configuration string by returning
 * sow.by.SdkStartListeners.ICloudConfigListener().
 */
package sow.l;

/**
 * 配置默认值提供者
 */
public class ConfigDefaults {
    
    /**
     * 获取默认配置字符串
     *
     * @return 默认配置字符串
     */
    public static String getDefaultValue() {
        return sow.by.SdkStartListeners.ICloudConfigListener();
    }
}
