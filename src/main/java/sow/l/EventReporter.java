/*
 * Builds flat string maps for interface, ad, task, item, network and dispatch events and passes
 * each to StatsReporter.onEvent with the Context from AppContextHolder. Most methods go through
 * sendGameCommonEvent, which adds page, area, event, portal and the logged-in user id and then
 * merges the caller's map. The network and dispatch methods send under the caller's own event name
 * instead, and the dispatch method also sends the same map a second time as game_common_event. The
 * shorter overloads forward empty strings for their trailing parameters.
 */
package sow.l;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EventReporter {

    /**
     * Sent as page "interface", area "item", event "event_result". isSuccess becomes "true" or
     * "false", and errMsg is added only when msg is neither null nor empty.
     */
    public static void reportInterfaceResult(String portal, boolean isSuccess, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "interface");
        map.put("content_type", "new_make_money");
        map.put("isSuccess", String.valueOf(isSuccess));
        if (!TextUtils.isEmpty(msg)) {
            map.put("errMsg", msg);
        }
        sendGameCommonEvent("interface", "item", "event_result", portal, map);
    }

    public static void reportAdEvent(String event, String id, String page, String type) {
        // Any exception while building or sending is printed and not rethrown, so a reporting
        // failure does not reach the caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("card_type", type);
            map.put("type", "ad");
            map.put("content_type", "new_make_money");

            sendGameCommonEvent(event, id, page, "", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards with an empty param4, which the full overload then leaves out of the map.
     */
    public static void reportTaskEvent(final String portal, final String event, final String taskStatus, final String taskId,
                                       final String gameName, final String cardType, final String param, final String isSuccess,
                                       final String blankTime, final String uniqueCode, final String taskType) {
        reportTaskEvent(portal, event, taskStatus, taskId, gameName, cardType, param, isSuccess, blankTime, uniqueCode, taskType, "");
    }

    public static void reportTaskEvent(final String portal, final String event, final String taskStatus, final String taskId,
                                       final String gameName, final String cardType, final String param, final String isSuccess,
                                       final String blankTime, final String uniqueCode, final String taskType, final String param4) {
        // Maps "3" to cpi_task and "4" to midas_task; any other code keeps the cpi_task default. A
        // null taskType throws NullPointerException, because a switch on a String calls its
        // hashCode.
        String taskName = "cpi_task";
        switch (taskType) {
            case "3":
                taskName = "cpi_task";
                break;
            case "4":
                taskName = "midas_task";
                break;
            default:
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", taskId);
        map.put("game_id", gameName);
        map.put("name", taskName);
        map.put("card_type", cardType);
        map.put("type", "task");
        map.put("content_type", "new_make_money");
        // Generic slots: param1 holds the caller's param, param2 the raw task type code and param3
        // the task status.
        map.put("param1", param);
        map.put("param2", taskType);
        map.put("param3", taskStatus);
        map.put("isSuccess", isSuccess);
        map.put("blankTime", blankTime);
        map.put("package_name", uniqueCode);

        if (!TextUtils.isEmpty(param4)) {
            map.put("param4", param4);
        }
        // Sent with page "cpi_detail" and area "item", and the caller's event becomes the event
        // key.
        sendGameCommonEvent("cpi_detail", "item", event, portal, map);
    }

    /**
     * Forwards empty pid and pageId, and reportNetworkDetail writes these as empty-string values.
     */
    public static void reportNetworkEvent(String eventName, String portal, String wRid, String sts, long st, long et, String errorMsg, String appId, String adId, String pkgName, String taskId, String taskType, String exfo) {
        reportNetworkDetail(eventName, portal, wRid, sts, st, et, errorMsg, appId, adId, pkgName, taskId, taskType, exfo, "", "");
    }

    public static void reportNetworkDetail(String eventName, String portal, String wRid, String sts, long st, long et, String errorMsg, String appId, String adId, String pkgName, String taskId, String taskType, String exfo, String pid, String pageId) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(wRid)) {
            map.put("w_rid", wRid);
        }
        // pid, page_id, task_id and task_type are put without an emptiness check, so they can
        // appear with empty or null values, unlike the guarded keys around them.
        map.put("pid", pid);
        map.put("page_id", pageId);
        map.put("task_id", taskId);
        map.put("task_type", taskType);
        if (!TextUtils.isEmpty(sts)) {
            map.put("sts", sts);
        }
        // Times are written as decimal strings and duration is et minus st. For example, st=1000
        // and et=1450 give "450"; if et is earlier than st the result is negative.
        map.put("st", st + "");
        map.put("et", et + "");
        map.put("duration", (et - st) + "");
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("error_message", errorMsg);
        }
        if (!TextUtils.isEmpty(appId)) {
            map.put("amp_app_id", appId);
        }
        if (!TextUtils.isEmpty(portal)) {
            map.put("portal", portal);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            map.put("pkg_name", pkgName);
        }
        map.put("traffic_scene", "offerWall_middle");
        if (!TextUtils.isEmpty(exfo)) {
            map.put("exfo", exfo);
        }

        // Sent under the caller's eventName, not game_common_event, and without the user id that
        // sendGameCommonEvent adds.
        StatsReporter.onEvent(AppContextHolder.getContext(), eventName, map);
    }


    public static void reportDispatchEvent(
            String eventName,
            String adId,
            String page,
            String area,
            String taskType,
            String taskState,
            String portal,
            String pkgName,
            String wRid,
            String appid,
            boolean isCache,
            String task_id,
            String exfo) {
        // Forwards empty pid and pageId to the full version.
        reportDispatchEventFull(eventName, adId, page, area, taskType, taskState, portal, pkgName, wRid, appid, isCache, task_id, exfo, "", "");
    }


    public static void reportDispatchEventFull(
            String eventName,
            String adId,
            String page,
            String area,
            String taskType,
            String taskState,
            String portal,
            String pkgName,
            String wRid,
            String appid,
            boolean isCache,
            String task_id,
            String exfo,
            String pid,
            String pageId) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        map.put("pid", pid);
        map.put("page_id", pageId);
        if (!TextUtils.isEmpty(page)) {
            map.put("page", page);
        }
        if (!TextUtils.isEmpty(area)) {
            map.put("area", area);
        }
        if (!TextUtils.isEmpty(task_id)) {
            map.put("task_id", task_id);
        }
        if (!TextUtils.isEmpty(taskType)) {
            map.put("task_type", taskType);
        }
        if (!TextUtils.isEmpty(taskState)) {
            map.put("task_status", taskState);
        }
        if (!TextUtils.isEmpty(portal)) {
            map.put("portal", portal);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            map.put("pkg_name", pkgName);
        }
        // tm is the wall-clock time in milliseconds when the map is built, not when the event
        // happened.
        map.put("tm", System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(wRid)) {
            map.put("w_rid", wRid);
        }
        if (!TextUtils.isEmpty(appid)) {
            map.put("amp_app_id", appid);
        }
        // isCache true is reported as "local" and false as "network".
        map.put("dispatch_status", isCache ? "local" : "network");
        map.put("traffic_scene", "offerWall_middle");
        if (!TextUtils.isEmpty(exfo)) {
            map.put("exfo", exfo);
        }
        StatsReporter.onEvent(AppContextHolder.getContext(), eventName, map);


        // The same map, already passed to the first onEvent call, gets an event key and is sent
        // again. "ADWall_Show" maps to event_show and any other name to event_click. A null
        // eventName throws here, after the first send has gone out.
        map.put("event", eventName.equals("ADWall_Show") ? "event_show" : "event_click");
        StatsReporter.onEvent(AppContextHolder.getContext(), "game_common_event", map);

    }

    /**
     * A rowPos of -1 means no row and leaves row_pos out. listSize is always written into param2,
     * and exceptions are swallowed silently.
     */
    public static void reportItemEvent(String event, String portal, String page, String id, String name, String param, String type, String gameId, String extra, String packageName, int rowPos, int listSize) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("id", id);
            map.put("game_id", gameId);
            map.put("type", type);
            map.put("content_type", "new_make_money");
            map.put("param1", param);
            map.put("param3", extra);

            if (!TextUtils.isEmpty(packageName)) {
                map.put("package_name", packageName);
            }

            if (rowPos != -1) {
                map.put("row_pos", rowPos + "");
            }

            map.put("param2", listSize + "");

            sendGameCommonEvent(page, "item", event, portal, map);

        } catch (Exception e) {

        }

    }

    /**
     * Unlike the other task events this uses content_type "incentive". The caller's portal goes
     * into param3, and the fixed string cpi_task is sent as the event portal.
     */
    public static void reportCpiDetail(String event, String portal, String id, String page, String type, String param, String isSuccess, String packageName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("card_type", type);
        map.put("name", "cpi_task");
        map.put("type", "task");
        map.put("content_type", "incentive");
        map.put("param1", param);
        map.put("param3", portal);
        map.put("isSuccess", isSuccess);
        map.put("package_name", packageName);
        sendGameCommonEvent("cpi_detail", "item", event, "cpi_task", map);
    }

    /**
     * Base keys are written first and the caller's map is merged after them, so a caller key with
     * the same name overrides the base value. A null or empty map adds nothing.
     */
    public static void sendGameCommonEvent(String page, String area, String event, String portal, HashMap<String, String> map) {
        HashMap<String, String> m = new HashMap<>();
        m.put("page", page);
        m.put("area", area);
        m.put("event", event);
        m.put("portal", portal);

        // guser_id is included only while the login helper returns a non-empty user id.
        if (!TextUtils.isEmpty(OwLoginHelper.getInstance().getUserId())) {
            m.put("guser_id", OwLoginHelper.getInstance().getUserId());
        }

        if (map != null && map.size() > 0) {
            m.putAll(map);
        }

        StatsReporter.onEvent(AppContextHolder.getContext(), "game_common_event", m);
    }

    /**
     * Sends only the portal key, and any exception is swallowed.
     */
    public static void reportNetRefreshClick(String portal) {
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("portal", portal);
            StatsReporter.onEvent(AppContextHolder.getContext(), "Game_net_refre_click", map);
        } catch (Exception e) {
        }
    }
}
