/*
 * Reads and writes notification state held in two NotifyPrefs stores. "taskInfoSetting" holds a
 * task-info JSON string and a package-info JSON string. "ow_cloud_config" holds per-key click
 * flags, the notify type, per-key counts and the entry portal. Each accessor creates its store on
 * first use and caches it in a static field, so later calls reuse that store whatever context they
 * pass. The JSON getters parse on every call and return empty strings for an empty stored value,
 * an empty key, an absent field or a parse error.
 */
package sow.ag;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class NotifyConfigHelper {

    /**
     * Backs both JSON strings; it is null until first accessed.
     */
    public static sow.bw.NotifyPrefs taskInfoStore;

    public static sow.bw.NotifyPrefs cloudConfigStore;

    /**
     * Returns the pair (taskId, pkgName). optString yields "" for a missing field, so
     * {"taskId":"7"} gives ("7", ""). A parse error leaves both values as "".
     */
    public static Pair<String, String> getTaskInfo(Context context) {
        String taskInfoJson = getTaskInfoJson(context);
        String taskId = "";
        String pkgName = "";
        try {
            if (TextUtils.isEmpty(taskInfoJson)) {
                return Pair.create(taskId, pkgName);
            }
            JSONObject object = new JSONObject(taskInfoJson);
            taskId = object.optString("taskId");
            pkgName = object.optString("pkgName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pair.create(taskId, pkgName);
    }

    /**
     * An empty key returns "" without parsing. Non-string values come back through optString's
     * conversion, so key "a" in {"a":5} yields "5".
     */
    public static String getTaskInfoValue(Context context, @NonNull String key) {
        String taskInfoJson = getTaskInfoJson(context);
        try {
            if (TextUtils.isEmpty(taskInfoJson)) {
                return "";
            }
            if(TextUtils.isEmpty(key)){
                return "";
            }
            JSONObject object = new JSONObject(taskInfoJson);
            if(!object.has(key)){
                return "";
            }
            return object.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Returns the raw stored string; getTaskInfo and getTaskInfoValue do the parsing.
     */
    public static String getTaskInfoJson(Context context) {
        if (taskInfoStore == null) {
            taskInfoStore = createTaskInfoStore(context);
        }
        return taskInfoStore.getString("notification_task_info");
    }

    /**
     * The whole JSON is replaced, so a write with fewer fields drops the others.
     */
    public static void setTaskInfoJson(Context context, @NonNull String json) {
        if (taskInfoStore == null) {
            taskInfoStore = createTaskInfoStore(context);
        }
        taskInfoStore.putString("notification_task_info", json);
    }


    @NonNull
    public static sow.bw.NotifyPrefs createTaskInfoStore(Context context) {
        return new sow.bw.NotifyPrefs(context, "taskInfoSetting");
    }


    /**
     * 保存的 Key 需要动态拼接
     */
    public static boolean hasClickedNotification(Context context, String key) {
        // With key "42" the flag is read from "ow_has_click_notification_42"; it defaults to
        // false.
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        return cloudConfigStore.getBoolean("ow_has_click_notification_" + key, false);
    }

    public static void setClickedNotification(Context context, String key, boolean isClickedNotification) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        cloudConfigStore.putBoolean("ow_has_click_notification_" + key, isClickedNotification);
    }

    /**
     * This flag uses a prefix separate from the notification-click flag, so both can be set for
     * the same key.
     */
    public static boolean hasClickedEnterDirectly(Context context, String key) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        return cloudConfigStore.getBoolean("ow_has_click_enter_directly_" + key, false);
    }

    public static void setClickedEnterDirectly(Context context, String key, boolean isClickedEnterDirectly) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        cloudConfigStore.putBoolean("ow_has_click_enter_directly_" + key, isClickedEnterDirectly);
    }

    /**
     * key 是写死的
     */
    public static void setNotifyType(Context context, String type) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        // One value shared by all callers; the last write wins.
        cloudConfigStore.putString("ow_notify_type", type);
    }

    public static String getNotifyType(Context context) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        return cloudConfigStore.getString("ow_notify_type");
    }

    /**
     * 保存的 Key 需要动态拼接
     */
    public static void setNotifyCount(Context context, String key, int count) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        // Stored under "notifyType_" + key, so key "1" writes "notifyType_1".
        // NotifyDelayConfig.getDelaySeconds reads this with the push type as key and uses count -
        // 1 as its index.
        cloudConfigStore.putInt("notifyType_" + key, count);
    }

    public static int getNotifyCount(Context context, String key) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        return cloudConfigStore.getInt("notifyType_" + key);
    }

    public static void setFromPortal(Context context, String fromPortal) {
        if(cloudConfigStore == null){
            cloudConfigStore = createCloudConfigStore(context);
        }
        // Write-only here; this class has no matching getter.
        cloudConfigStore.putString("ow_from_portal", fromPortal);
    }


    public static sow.bw.NotifyPrefs createCloudConfigStore(Context context) {
        return new sow.bw.NotifyPrefs(context, "ow_cloud_config");
    }

    /**
     * A second JSON string, kept in the same store as the task info under its own key.
     */
    public static String getPkgAzInfo(Context context) {
        if(taskInfoStore == null){
            taskInfoStore = createTaskInfoStore(context);
        }
        return taskInfoStore.getString("notification_pkg_az_info");
    }

    public static void setPkgAzInfo(Context context, @NonNull String value) {
        if(taskInfoStore == null){
            taskInfoStore = createTaskInfoStore(context);
        }
        taskInfoStore.putString("notification_pkg_az_info", value);
    }

    /**
     * Applies the same empty, absent-field and parse-error rules as getTaskInfoValue, but to the
     * package-info JSON.
     */
    public static String getPkgAzInfoValue(Context context, @NonNull String key) {
        String pkgAzInfoJson = getPkgAzInfo(context);
        try {
            if (TextUtils.isEmpty(pkgAzInfoJson)) {
                return "";
            }
            if(TextUtils.isEmpty(key)){
                return "";
            }
            JSONObject object = new JSONObject(pkgAzInfoJson);
            if(!object.has(key)){
                return "";
            }
            return object.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
