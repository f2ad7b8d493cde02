package sow.ai;

import org.json.JSONObject;

import sow.ad.BaseResponse;

/**
 * Common gateway result: code and msg.
 */
public class getStringConfig extends BaseResponse<Object> {
    public getStringConfig(JSONObject serverJson) {
        super(serverJson);
    }

    public int ICloudConfigListener() {
        return getCode();
    }
}
