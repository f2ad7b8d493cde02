/*
 * Stores the "data" string extra of each received broadcast in the "ow_puppy" preferences under
 * "last_param", then posts it on the SDK event bus as "r_p". getLastParam reads that same stored
 * value back.
 */
package com.brivatix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sow.by.PrefsHelper;

/**
 * Receives remote params ("puppy" broadcasts, extra "data" as "key:value"), keeps the last one and posts "r_p".
 */
public class PuppyReceiver extends BroadcastReceiver {
    public static final String FILE = "ow_puppy";
    public static final String KEY_LAST = "last_param";

    public PuppyReceiver(Context context) {
    }

    public static String getLastParam(Context context) {
        return new PrefsHelper(context, FILE).getString(KEY_LAST);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent == null ? null : intent.getStringExtra("data");
        // A null intent or a missing or empty extra is dropped, so neither the stored value nor
        // the bus is touched.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        new PrefsHelper(context, FILE).putString(KEY_LAST, data);
        sow.bt.SdkEventBus.getInstance().post("r_p", data);
    }
}
