/*
 * Reads two install counters and an upload time from the app's preferences, creating a new
 * PrefsHelper on each call and returning -1 or 0 when the key is unset.
 */
package sow.v;

import sow.l.AppContextHolder;

public class InstallStatsPrefs {

    public static int getGpInstallCount() {
        return new sow.by.PrefsHelper(AppContextHolder.getContext()).getInt("az_gp", -1);
    }

    public static int getOtherInstallCount() {
        return new sow.by.PrefsHelper(AppContextHolder.getContext()).getInt("az_other", -1);
    }

    public static long getUploadTime() {
        return new sow.by.PrefsHelper(AppContextHolder.getContext()).getLong("al_upload_time", 0L);
    }
}
