package com.brivatix.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Posts "package_added" with the package name on the bus when an app is installed.
 */
public class AppPkgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        // For a package: URI the scheme-specific part is the package name, e.g.
        // "package:com.example.app" gives "com.example.app".
        sow.bt.SdkEventBus.getInstance().post("package_added", data.getSchemeSpecificPart());
    }
}
