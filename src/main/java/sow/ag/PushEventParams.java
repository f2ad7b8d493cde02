package sow.ag;

import org.json.JSONObject;

public class PushEventParams {


    public static void scheduleNotifyCallback(final int notifyType) {
        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            @Override
            public void execute() throws Exception {
                sow.x.getIntConfig.getBeylaId(notifyType);
            }

            @Override
            public void callBack(Exception e) {

            }
        });
    }

    public static String getPushEventRewardParams(String pushJsonObject) {
        sow.h.setConfig.IBeylaIdHelper("PushEventRequestHelper", "#getPushEventRewardParams pushJsonObject = " + pushJsonObject);
        try {
            JSONObject object = new JSONObject(pushJsonObject);
            int portal = "push_back_gp".equals((String) object.opt("portal")) ? 1 : 2;
            int pushInterval = 0;
            Object pushIntervalObj = object.opt("pushInterval");
            if (pushIntervalObj != null) {
                pushInterval = (int) pushIntervalObj;
            }
            return sow.x.getIntConfig.getBeylaId(portal, pushInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sow.x.getIntConfig.getBeylaId(0, 0L);
    }

}
