package sow.by;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import sow.l.AppContextHolder;

/**
 * SDK version and the host app's identity: package, version, channel and keys from its manifest meta-data.
 */
public class SdkVersion {
    public static final int VERSION_CODE = 3120625;
    public static final String VERSION_NAME = "3.12.6.25";

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static String getAppPackage() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getChannel() {
        return getMetaData(AppContextHolder.getContext(), "CHANNEL");
    }

    /** Whether the SDK runs inside an app of another maker (an external host). */
    public static boolean isEx(Context context) {
        return !context.getPackageName().startsWith("com.brivatix.");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
