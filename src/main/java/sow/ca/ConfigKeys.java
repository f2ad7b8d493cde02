/*
 * Holds one shared array of key names for app, device, OS, locale and network fields, which other
 * code can read by index or iterate.
 */
package sow.ca;

public class ConfigKeys {
    public static final String[] KEYS = {"_id", "sdk_ver", "time_zone", "commit_id", "pid", "app_token", "app_id", "device_id", "release_channel", "app_ver_name", "app_ver_code", "os_name", "os_ver", "language", "country", "manufacturer", "device_model", "resolution", "net_type", "account", "app_device_id", "mac_address", "android_id", "imei", "cid_sn", "build_num", "mobile_data_type", "promotion_channel", "carrier"};
}
