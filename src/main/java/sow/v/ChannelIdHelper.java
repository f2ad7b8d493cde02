package sow.v;

import sow.by.CircleProgressView;

public class ChannelIdHelper {

    public static int getGpChannelId() {
        return new sow.by.onHighRandomEvent(CircleProgressView.IBeylaIdHelper()).getBeylaId("az_gp", -1);
    }

    public static int getOtherChannelId() {
        return new sow.by.onHighRandomEvent(CircleProgressView.IBeylaIdHelper()).getBeylaId("az_other", -1);
    }

    public static long getUploadTime() {
        return new sow.by.onHighRandomEvent(CircleProgressView.IBeylaIdHelper()).IBeylaIdHelper("al_upload_time", 0L);
    }
}
