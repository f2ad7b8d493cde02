package sow.ai;

import org.json.JSONObject;

import sow.ad.BaseResponse;

/**
 * Common gateway result: code and msg.
 */
public class GatewayResult extends BaseResponse<Object> {
    public GatewayResult(JSONObject serverJson) {
        super(serverJson);
    }

    public int getResultCode() {
        // Returns getCode() unchanged.
        return getCode();
    }
}
