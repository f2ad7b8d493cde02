/*
 * Supplies per-push-type delay schedules in seconds. getDelayTimes parses a comma list from a
 * cloud JSON config for type "4" (open_app_push_key) or "1" (jump_gp_push_key) and otherwise falls
 * back to built-in ten-entry defaults. getDelaySeconds picks the entry that matches a stored send
 * count. NotifyAlarmScheduler uses the type "1" schedule to space its alarms.
 */
package sow.ag;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.text.TextUtils;

import org.json.JSONObject;

import sow.l.ConfigReader;

public class NotifyDelayConfig {

    public static boolean isRecallDelayEnabled() {
        return ConfigReader.getBoolean(AppContextHolder.getContext(), "recall_user_notify_delay_enable", true);
    }

    public static long[] getDelayTimes(String pushType) {
        // Defaults in seconds: the active schedule runs 60 to 600 in one-minute steps; the Gp
        // schedule is 30, then 300 to 780.
        long[] pushTimeActive = new long[]{1 * 60L, 2 * 60L, 3 * 60L, 4 * 60L, 5 * 60L, 6 * 60L, 7 * 60L, 8 * 60L, 9 * 60L, 10 * 60L};
        long[] pushTimeGp = new long[]{30L, 5 * 60L, 6 * 60L, 7 * 60L, 8 * 60L, 9 * 60L, 10 * 60L, 11 * 60L, 12 * 60L, 13 * 60L};

        String pushConfig = ConfigReader.getString(AppContextHolder.getContext(), "ow_notify_delay_time_config");
        Logger.d("NotifyConfigUtils", "pushConfig = " + pushConfig);
        if (!TextUtils.isEmpty(pushConfig)) {
            try {
                JSONObject object = new JSONObject(pushConfig);
                String openAppPushKeyStr = "";
                // "30,120,300" parses to {30, 120, 300}. A list of more than ten entries skips
                // this branch, and an entry with spaces or a non-number throws inside the try;
                // either way the defaults are returned. Entry order is not checked.
                if ("4".equals(pushType) && !TextUtils.isEmpty(openAppPushKeyStr = object.optString("open_app_push_key"))) {
                    String[] split = openAppPushKeyStr.split(",");
                    int length = split.length;
                    if (length <= pushTimeActive.length) {
                        long[] parsed = new long[length];
                        for (int i = 0; i < length; i++) {
                            parsed[i] = Long.parseLong(split[i]);
                        }
                        return parsed;
                    }
                }
                String jumpGpPushKeyStr = "";
                // Same rules as the "4" branch, limited by the length of the Gp default.
                if ("1".equals(pushType) && !TextUtils.isEmpty(jumpGpPushKeyStr = object.optString("jump_gp_push_key"))) {
                    String[] split = jumpGpPushKeyStr.split(",");
                    int length = split.length;
                    if (length <= pushTimeGp.length) {
                        long[] parsed = new long[length];
                        for (int i = 0; i < length; i++) {
                            parsed[i] = Long.parseLong(split[i]);
                        }
                        return parsed;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any type other than "4", including unknown ones, gets the Gp default.
        if ("4".equals(pushType)) {
            return pushTimeActive;
        }
        return pushTimeGp;
    }

    /**
     * A stored count of 1 selects index 0. A count of 0, or one past the array length, returns 0.
     * With the Gp default, a count of 3 returns 360.
     */
    public static long getDelaySeconds(String pushType) {
        long[] pushDelayArray = getDelayTimes(pushType);
        int pushCount = NotifyConfigHelper.getNotifyCount(AppContextHolder.getContext(), pushType) - 1;
        if (pushDelayArray != null && (pushCount >= 0) && pushDelayArray.length > pushCount) {
            return pushDelayArray[pushCount];
        }
        return 0;
    }

}
