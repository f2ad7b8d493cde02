package sow.v;

import sow.l.AppContextHolder;

public class InstallStatsPrefs {

    public static int getGpInstallCount() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).getBeylaId("az_gp", -1);
    }

    public static int getOtherInstallCount() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).getBeylaId("az_other", -1);
    }

    public static long getUploadTime() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).IBeylaIdHelper("al_upload_time", 0L);
    }
}
