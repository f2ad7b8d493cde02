package sow.bw;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sow.bn.CommonParamsUtil;
import sow.by.SdkVersion;
import sow.l.AppContextHolder;

/**
 * Gateway request params: the common params, the common headers, and the body (plain JSON, or encoded as
 * {"s": ...} the same way the config request encodes its params).
 */
public class ParamsFormatter {
    /**
     * Adds the common params to the given object and returns that same object.
     */
    public static JSONObject format(JSONObject params) throws JSONException {
        CommonParamsUtil.putCommonParams(AppContextHolder.getContext(), params);
        return params;
    }

    public static Map<String, String> commonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdk_ver", SdkVersion.getVersionName());
        headers.put("app_pkg", SdkVersion.getAppPackage());
        return headers;
    }

    public static String buildBody(JSONObject params, String path) {
        return buildBody(params, path, false);
    }

    /**
     * With encrypt false the body is params.toString() as is.
     */
    public static String buildBody(JSONObject params, String path, boolean encrypt) {
        String json = params.toString();
        if (!encrypt) {
            return json;
        }
        try {
            // An empty encoding or a failed wrapper falls back to the plain JSON, so a body is
            // always returned.
            String encoded = sow.bz.UrlSafeBase64Encoder.encode(json);
            return TextUtils.isEmpty(encoded) ? json : new JSONObject().put("s", encoded).toString();
        } catch (JSONException e) {
            return json;
        }
    }
}
