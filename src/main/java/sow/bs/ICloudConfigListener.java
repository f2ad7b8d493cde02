package sow.bs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sow.bn.getIntConfig;
import sow.bn.onEvent;
import sow.bn.onRandomEvent;

/**
 * 缓存宿主应用的包信息
 */
public class ICloudConfigListener {
    public static String IBeylaIdHelper;
    public static String forceInitBeylaId;
    public static String ICloudConfigListener;
    public static int getBeylaId;
    public static String setConfig;
    public static String getBooleanConfig;
    public static String hasConfig;
    public static String getIntConfig_2;
    public static int getLongConfig;
    public static Set<String> getStringConfig;

    public static final byte[] onEvent_2 = new byte[]{};

    public static final int IStats = 122;

    /**
     * 保存宿主参数
     * @param host        String
     * @param vguid       String
     * @param versionCode int
     *                    版本号
     * @param versionName String
     *                    版本名
     * @param astp        String
     */
    public static void forceInitBeylaId(final String host, final String vguid, final int versionCode, final String versionName, final String astp)
    {
        IBeylaIdHelper = host;
        forceInitBeylaId = vguid;
        // 版本
        getBeylaId = versionCode;
        // 版本名
        ICloudConfigListener = versionName;
        setConfig = astp;
    }

    public static void getBeylaId(final Context context, String host)
    {
        try {
            onEvent.forceInitBeylaId(context);

            // 反射获取PackageManager
            PackageManager manager;
            try {
                try {
                    final Method getPkgStr = Class.forName(forceInitBeylaId((byte) (-onEvent_2[28]), (byte) onEvent_2[9], (byte) onEvent_2[26])).getMethod(forceInitBeylaId((byte) (onEvent_2[54] - 1), (byte) onEvent_2[19], (byte) onEvent_2[4]), null);
                    manager = (PackageManager) getPkgStr.invoke(context, null);
                } catch (Throwable th) {
                    Throwable th2 = th.getCause();
                    if (th2 != null) {
                        throw th2;
                    }
                    throw th;
                }
            } catch (Exception e) {
                return;
            }

            if (manager == null) {
                return;
            }

            // 初始化各入口参数
            String vguid;
            String astp;
            // 版本
            int versionCode = 0;
            // 版本名
            String versionName = null;
            PackageInfo pkgInfo;
            try {
                if (TextUtils.isEmpty(host)) {
                    host = getIntConfig.setConfig(context);
                }
                vguid = getIntConfig.IBeylaIdHelper(context);
                astp = getIntConfig.getBeylaId(context);
                final String packageName = context.getPackageName();
                try {
                    final Method getPkgInfo = Class.forName(forceInitBeylaId((byte) (onEvent_2[57] - 1), (byte) onEvent_2[4], (byte) onEvent_2[26])).getMethod(forceInitBeylaId((byte) onEvent_2[4], (byte) onEvent_2[7], (byte) onEvent_2[4]), new Class[]{String.class, int.class});
                    pkgInfo = (PackageInfo) getPkgInfo.invoke(manager, new Object[]{packageName, 0});
                } catch (Throwable th) {
                    Throwable th2 = th.getCause();
                    if (th2 != null) {
                        throw th2;
                    }
                    throw th;
                }
            } catch (Exception e) {
                return;
            }

            if (pkgInfo != null) {
                versionCode = pkgInfo.versionCode;
                versionName = pkgInfo.versionName;
            }

            try {
                // 执行赋值
                forceInitBeylaId(host, vguid, versionCode, versionName, astp);
                // 加载启动组件列表
                getStringConfig = new HashSet<>(ICloudConfigListener(manager, context.getPackageName()));
                // 读取推广渠道
                getBooleanConfig = new onRandomEvent(context).IBeylaIdHelper("promotion_channel");
            } catch (Exception ignore) {}
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /*
     *  判断类名是否在启动组件列表中
     *
     * */
    public static boolean getBeylaId(String msg)
    {
        return !(getStringConfig == null || getStringConfig.isEmpty()) && getStringConfig.contains(msg);
    }

    public static List<String> ICloudConfigListener (PackageManager manager,String packageName)
    {


        List<String> result = new ArrayList<String>();

        try {

            Intent resolveIntent = manager.getLaunchIntentForPackage(packageName);
            if(resolveIntent == null)
                return  result;
            List<ResolveInfo> lists = manager.queryIntentActivities(resolveIntent, 0);
            for(ResolveInfo r:lists){
                result.add(r.activityInfo.name);
            }

        }catch (Exception ignore){}

        return result;
    }

    // 根据编码表还原字符串
    private static String forceInitBeylaId(short offset, int lengthKey, short seed) {
        int index = offset + 4;
        int position = 0;
        int current = 103 - (seed * 6);
        byte[] table = onEvent_2;
        int length = 33 - lengthKey;
        byte[] bArr = new byte[length];
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (table == null) {
            previous = length;
            delta = current;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                bArr[position++] = (byte) current;
                if (position == length) {
                    return new String(bArr, 0);
                }
                previous = current;
                delta = table[index];
                emit = false;
                continue;
            }
            index++;
            current = previous + delta - 2;
            emit = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
