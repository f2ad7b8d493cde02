package sow.v;

import sow.l.AppContextHolder;

public class ChannelIdHelper {

    public static int getGpChannelId() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).getBeylaId("az_gp", -1);
    }

    public static int getOtherChannelId() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).getBeylaId("az_other", -1);
    }

    public static long getUploadTime() {
        return new sow.by.onHighRandomEvent(AppContextHolder.getContext()).IBeylaIdHelper("al_upload_time", 0L);
    }
}
