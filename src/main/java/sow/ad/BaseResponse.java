/*
 * Base for deserialized server replies: reads the shared code and msg from the JSON object, and
 * subclasses parse their own payload.
 */
package sow.ad;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 反序列化通用基类
 */
public abstract class BaseResponse<T> implements Serializable {
    public int code;
    public String msg;

    public BaseResponse(JSONObject serverJson) {
        // optInt gives 0 and optString gives an empty string when the key is absent, so a missing
        // key never throws here.
        code = serverJson.optInt("code");
        serverJson.optInt("timestamp");
        msg = serverJson.optString("msg");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
