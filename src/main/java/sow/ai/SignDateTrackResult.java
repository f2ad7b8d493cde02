package sow.ai;

import org.json.JSONObject;

import sow.ad.BaseResponse;

/**
 * Result of the sign-date track call: code, msg and its data object.
 */
public class SignDateTrackResult extends BaseResponse<JSONObject> {
    public JSONObject data;

    public SignDateTrackResult(JSONObject serverJson) {
        super(serverJson);
        // Null when "data" is missing or is not a JSON object.
        data = serverJson.optJSONObject("data");
    }
}
