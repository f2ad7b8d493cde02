package sow.ag;

import sow.h.Logger;

import org.json.JSONObject;

/**
 * Sends push event requests through sow.x.GameHttpApi.
 */
public class PushEventRequestHelper {


    public static void postPushEventStart(final int notifyType) {
        // Runs on the dispatcher, not the calling thread; the result and any error are ignored.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                sow.x.GameHttpApi.pushEventStart(notifyType);
            }

            @Override
            public void callBack(Exception e) {

            }
        });
    }

    public static String getPushEventRewardParams(String pushJson) {
        Logger.d("PushEventRequestHelper", "#getPushEventRewardParams pushJsonObject = " + pushJson);
        try {
            JSONObject object = new JSONObject(pushJson);
            // Portal is 1 for push_back_gp and 2 for any other or missing portal. For example,
            // {"portal":"push_back_gp","pushInterval":3} gives (1, 3).
            int portal = "push_back_gp".equals(object.opt("portal")) ? 1 : 2;
            int pushInterval = 0;
            if (object.opt("pushInterval") != null) {
                pushInterval = object.optInt("pushInterval");
            }
            return sow.x.GameHttpApi.buildPushEventRewardParams(portal, pushInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when pushJson fails to parse; it gives (0, 0).
        return sow.x.GameHttpApi.buildPushEventRewardParams(0, 0L);
    }

}
