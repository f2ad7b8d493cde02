package com.brivatix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sow.by.onHighRandomEvent;

/**
 * Receives remote params ("puppy" broadcasts, extra "data" as "key:value"), keeps the last one and posts "r_p".
 */
public class PuppyReceiver extends BroadcastReceiver {
    public static final String FILE = "ow_puppy";
    public static final String KEY_LAST = "last_param";

    public PuppyReceiver(Context context) {
    }

    public static String getLastParam(Context context) {
        return new onHighRandomEvent(context, FILE).ICloudConfigListener(KEY_LAST);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent == null ? null : intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        new onHighRandomEvent(context, FILE).forceInitBeylaId(KEY_LAST, data);
        sow.bt.SdkEventBus.getInstance().post("r_p", data);
    }
}
