package sow.ai;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sow.ad.BaseResponse;
import sow.h.Logger;

/**
 * Task page model (activity/v1/query-task-details):
 * {"code":200,"msg":"","data":{"card_type":..,"tasks":[{task item}, ...]}}
 */
public class getIntConfig extends BaseResponse<Object> {

    public int cardType;
    public final List<ICloudConfigListener> tasks = new ArrayList<>();

    /**
     * A missing "data" object or "tasks" array is not an error: cardType stays 0 and tasks stays
     * empty.
     */
    public getIntConfig(JSONObject serverJson) {
        super(serverJson);
        JSONObject data = serverJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        cardType = data.optInt("card_type");
        JSONArray array = data.optJSONArray("tasks");
        if (array == null) {
            return;
        }
        // Entries that are not JSON objects are skipped, so tasks can hold fewer items than the
        // array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                tasks.add(new ICloudConfigListener(item));
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so changes by the caller show up in this response.
     */
    public List<ICloudConfigListener> getTasks() {
        return tasks;
    }

    /**
     * One task. Saved with ObjectOutputStream by the task ViewModel, so it is Serializable.
     */
    public static class ICloudConfigListener implements Serializable {
        /**
         * Tasks saved earlier fail to deserialize if this changes. The offer field is written
         * along with the task, so its class must be serializable too.
         */
        private static final long serialVersionUID = 1L;

        public int taskId;
        public int taskType;
        public String title;
        public String desc;
        public String icon;
        public int coin;
        public String packageName;
        public String target;
        public AdConfig offer;

        /** task status from the server, copied when a saved task is marked again */
        public int forceInitBeylaId;
        /** expiry, epoch seconds (0 = none) */
        public long getIntConfig;
        /** expiry, epoch ms (0 = none, -2 = drop once the app is installed) */
        public long getLongConfig;
        /** last time the task was reported (ms) */
        public long hasConfig;
        /** time the auto-open task was added (ms) */
        public long getStringConfig_2;
        /** time the auto-open task was opened (ms) */
        public long IBeylaIdHelper_3;
        /** shown to the user in "my tasks" */
        public boolean setConfig_3;

        /**
         * Every field keeps its default: numbers 0, booleans false, strings and offer null.
         */
        public ICloudConfigListener() {
        }

        /**
         * Missing keys give 0 or an empty string through optInt, optLong and optString, so a
         * sparse item still builds.
         */
        public ICloudConfigListener(JSONObject json) {
            taskId = json.optInt("task_id");
            taskType = json.optInt("task_type");
            title = json.optString("title");
            desc = json.optString("desc");
            icon = json.optString("icon");
            coin = json.optInt("coin");
            packageName = json.optString("package_name");
            target = json.optString("target");
            forceInitBeylaId = json.optInt("status");
            getIntConfig = json.optLong("expire_time");
            getLongConfig = json.optLong("remove_time");
            JSONObject adInfo = json.optJSONObject("ad_info");
            if (adInfo != null) {
                // A malformed ad_info only costs the offer. The task is still built, with offer
                // left null.
                try {
                    offer = new AdConfig(adInfo);
                } catch (Exception e) {
                    Logger.w("TaskItem", "bad ad_info of task " + taskId, e);
                }
            }
        }

        /** task type; 52 is never kept in the local lists */
        public int getTaskType() {
            return taskType;
        }

        /** task id */
        public int getTaskId() {
            return taskId;
        }

        /** the offer of a CPI task (null for other tasks) */
        public Object getOffer() {
            return offer;
        }

        /** package name of the task app */
        public String getPackageName() {
            // Uses the offer's package when package_name is absent or empty. Gives an empty string
            // when there is no offer either.
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
            return offer == null ? "" : offer.getPackageName();
        }

        /** where the task leads (url or deep link) */
        public String getTarget() {
            // Same fallback as getPackageName: a non-empty target wins, otherwise the offer's
            // gpUrl, or an empty string without an offer.
            if (!TextUtils.isEmpty(target)) {
                return target;
            }
            return offer == null ? "" : offer.gpUrl;
        }
    }
}
