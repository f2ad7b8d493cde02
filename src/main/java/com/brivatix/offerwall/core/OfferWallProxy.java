/*
 * Static helpers give the host the SDK version code and name, the logged-in user's token, and an
 * encoded black-box value. They also build a request body that always carries the current user id.
 */
package com.brivatix.offerwall.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sow.bw.ParamsFormatter;
import sow.by.SdkVersion;
import sow.h.Logger;
import sow.l.BlackBoxEncoder;
import sow.l.SdkHelper;
import sow.l.OwLoginHelper;

public class OfferWallProxy {
    private static final String TAG = "OfferWallProxy";
    public static int getSdkVerCode() {
        return SdkVersion.getVersionCode();
    }
    public static String getSdkVerName() {
        return SdkVersion.getVersionName();
    }
    /**
     * Parses params into a JSON object, adds or replaces user_id, formats it and hands it to
     * GameHttpHelper.buildBody with the url. TextUtils.isEmpty treats both null and "" as empty,
     * so either one starts from an empty object. Malformed JSON is caught and gives an empty
     * string rather than an exception.
     */
    public static String encryptRequestParams(String url,String params){
        Logger.d(TAG, "#encryptRequestParams url = %s, params = %s", new Object[]{url,params});
        try {
            JSONObject json;
            if (TextUtils.isEmpty(params)){
                json = new JSONObject();
            }else {
                json = new JSONObject(params);
            }
            json.put("user_id", OwLoginHelper.getInstance().getUserId());
            return sow.x.GameHttpHelper.buildBody(ParamsFormatter.format(json), url, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String getLoginToken() {
        return OwLoginHelper.getInstance().getToken();
    }
    public static String getTDBlackBox() {
        return BlackBoxEncoder.encode(SdkHelper.getBlackBox());
    }
}
