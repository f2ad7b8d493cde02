package sow.n;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import sow.by.PackageUtils;
import sow.h.setConfig;

public class ApkAutoStartHelper {

    public static final byte[] ENCODED_DATA = {64, 125, 48, -114, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17,
            14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -16, 28, 21, -5, 14, 6, 21};
    public static final int RESERVED;

    static {
        RESERVED = 66;
    }

    public static boolean startApp(Context context, String pkgName, String adId) {
        boolean success = startApp(context, pkgName);
        String failReason = "";
        if (!success) {
            failReason = "foreground_start_activity_fail";
        }
        reportStartResult(context, pkgName, adId, success, failReason, "onActivityActive");
        setConfig.IBeylaIdHelper("ApkAutoStartHelper", "startActivity success: pkgName=" + pkgName + ", adId=" + adId);
        return success;
    }

    public static void reportStartResult(Context context, String pkgName, String adId,
                                         boolean success, String errorMsg, String foreStartApk) {
        sow.bl.AdTrackStats.IBeylaIdHelper(adId, pkgName, success, errorMsg, foreStartApk);

    }

    public static boolean startApp(Context context, String pkgName) {
        boolean result = false;
        boolean installed;

        try {
            installed = PackageUtils.isInstalled(context, pkgName);
        } catch (Exception e) {
            return result;
        }

        if (installed) {
            try {
                PackageManager packageManager;
                // 通过反射获取 PackageManager，类名和方法名从编码表中还原
                try {
                    byte classSeed = (byte) (ENCODED_DATA[8] - 1);
                    Class<?> contextClass = Class.forName(decodeName(classSeed, classSeed, (byte) -classSeed));
                    byte methodSeed = (byte) 0;
                    packageManager = (PackageManager) contextClass.getMethod(
                            decodeName(methodSeed, methodSeed, ENCODED_DATA[4]), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }
                Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                Context activityContext = sow.e.ActivityLifecycleTracker.forceInitBeylaId().getBeylaId();
                if (activityContext == null) {
                    activityContext = context;
                }

                if (!(activityContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                activityContext.startActivity(intent);
                result = true;
            } catch (Exception e) {
                // 启动失败时返回 false
            }
        }

        return result;
    }

    // 从编码表中还原字符串
    private static String decodeName(int valueSeed, short lengthSeed, short offset) {
        byte[] data = ENCODED_DATA;
        int value = 103 - 6 * valueSeed;
        int index = offset + 4;
        int lastIndex = 6 * lengthSeed + 17 - 1;
        byte[] out = new byte[lastIndex + 1];
        int pos = -1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == lastIndex) {
                return new String(out, 0);
            }
            index++;
            value = value + data[index] - 8;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
