package sow.bp;

import java.util.HashMap;

import sow.l.AppContextHolder;

/**
 * Request stats of the HTTP utils ("AD_HttpRequestStatus").
 */
public class HttpRequestStats {
    /**
     * All values are sent as strings, and result becomes "success" or "failed". Example:
     * requestLen 512 is sent as req_len "512".
     */
    public static void reportRequest(String url, String portal, long requestLen, long responseLen, long time,
                                      boolean result, int statusCode, String msg) {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", url);
        info.put("portal", portal);
        info.put("req_len", String.valueOf(requestLen));
        info.put("rsp_len", String.valueOf(responseLen));
        info.put("duration", String.valueOf(time));
        info.put("result", result ? "success" : "failed");
        info.put("code", String.valueOf(statusCode));
        info.put("msg", msg);
        sow.be.StatsHelper.onEvent(AppContextHolder.getContext(), "AD_HttpRequestStatus", info);
    }
}
