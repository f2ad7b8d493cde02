package sow.m;

import android.content.Context;

import org.json.JSONObject;

public interface ConfigRequestApi {
    public JSONObject requestConfig(Context context, String portal);
}
