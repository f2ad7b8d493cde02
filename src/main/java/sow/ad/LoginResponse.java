/*
 * Parses a login reply. The base constructor reads code and msg, then this class keeps the full
 * JSON text and builds a UserInfo holding the user id and token from the "data" object.
 */
package sow.ad;

import sow.h.Logger;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 用户登陆的返回Model
 */
public class LoginResponse extends BaseResponse<LoginResponse.UserInfo> {

    public String rawJson;
    public UserInfo data;

    public LoginResponse(@NonNull JSONObject serverJson) {
        super(serverJson);
        // Any exception is printed and swallowed, so the object is still built with whatever
        // fields were set before the failure.
        try {
            rawJson = serverJson.toString();
            JSONObject dataJson = serverJson.optJSONObject("data");
            // Without a "data" object, data stays null, so callers of getData must check for null.
            if (dataJson != null) {
                data = new UserInfo(dataJson);
            } else {
                Logger.i("LoginResultModel", "LoginResultModel parse data is null error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRawJson() {
        return rawJson;
    }

    public UserInfo getData() {
        return data;
    }

    /**
     * Inner non-static class, so each instance holds a reference to its enclosing LoginResponse;
     * missing keys become empty strings.
     */
    public class UserInfo {
        public String userId;
        public String token;

        public UserInfo(JSONObject dataJson) {
            userId = dataJson.optString("user_id");
            token = dataJson.optString("token");
            dataJson.optLong("timezone");
            dataJson.optString("country");
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
