/*
 * Collects facts about the host app and keeps them in static fields for later readers. load gets
 * the PackageManager from the context by reflection, fetches a PackageInfo for the app's own
 * package through a second reflective call, takes host, vguid and astp from getIntConfig, then
 * saves them with the version, gathers launcher activity names and reads the promotion channel. A
 * failure before the save returns quietly and keeps earlier values; isLauncherActivity answers
 * from the set load filled.
 */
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
import sow.bn.ArgChecks;
import sow.bn.onRandomEvent;

/**
 * 缓存宿主应用的包信息
 */
public class HostPackageInfoCache {
    public static String cachedHost;
    public static String cachedVguid;
    public static String cachedVersionName;
    public static int cachedVersionCode;
    public static String cachedAstp;
    public static String promotionChannel;
    public static String unusedString1;
    public static String unusedString2;
    public static int unusedInt;
    public static Set<String> launcherActivities;

    public static final byte[] codeTable = new byte[]{};

    public static final int unusedConstant = 122;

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
    public static void saveHostParams(final String host, final String vguid, final int versionCode, final String versionName, final String astp)
    {
        cachedHost = host;
        cachedVguid = vguid;
        // 版本
        cachedVersionCode = versionCode;
        // 版本名
        cachedVersionName = versionName;
        cachedAstp = astp;
    }

    /**
     * A null or empty host is replaced by the value from getIntConfig.setConfig(context).
     */
    public static void load(final Context context, String host)
    {
        try {
            ArgChecks.checkNotNull(context);

            // 反射获取PackageManager
            PackageManager manager;
            try {
                try {
                    // Class and method names are rebuilt by decodeString at call time; the method
                    // takes no arguments and its result is cast to PackageManager.
                    final Method getPkgStr = Class.forName(decodeString((byte) (-codeTable[28]), (byte) codeTable[9], (byte) codeTable[26])).getMethod(decodeString((byte) (codeTable[54] - 1), (byte) codeTable[19], (byte) codeTable[4]), null);
                    manager = (PackageManager) getPkgStr.invoke(context, null);
                } catch (Throwable th) {
                    // Unwraps the reflective wrapper so the catch below sees the real cause; a
                    // cause that is not an Exception skips that catch and reaches the outer
                    // Throwable handler.
                    Throwable th2 = th.getCause();
                    if (th2 != null) {
                        throw th2;
                    }
                    throw th;
                }
            } catch (Exception e) {
                // Without a PackageManager nothing is cached and all fields keep their previous
                // values.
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
                    final Method getPkgInfo = Class.forName(decodeString((byte) (codeTable[57] - 1), (byte) codeTable[4], (byte) codeTable[26])).getMethod(decodeString((byte) codeTable[4], (byte) codeTable[7], (byte) codeTable[4]), new Class[]{String.class, int.class});
                    // Flags 0 requests the basic PackageInfo, which still carries versionCode and
                    // versionName.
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

            // A null PackageInfo leaves version code 0 and version name null.
            if (pkgInfo != null) {
                versionCode = pkgInfo.versionCode;
                versionName = pkgInfo.versionName;
            }

            // All three steps share one catch, so an exception skips the rest but keeps what was
            // already assigned.
            try {
                // 执行赋值
                saveHostParams(host, vguid, versionCode, versionName, astp);
                // 加载启动组件列表
                launcherActivities = new HashSet<>(queryLauncherActivities(manager, context.getPackageName()));
                // 读取推广渠道
                promotionChannel = new onRandomEvent(context).IBeylaIdHelper("promotion_channel");
            } catch (Exception ignore) {}
        } catch (Throwable th) {
            // sneakyThrow throws the Throwable itself, unchanged, so this throw statement is never
            // reached.
            throw sneakyThrow(th);
        }
    }

    /*
     *  判断类名是否在启动组件列表中
     *
     * */
    public static boolean isLauncherActivity(String msg)
    {
        // False when load has not run or found no launcher activities; otherwise an exact match
        // against stored activityInfo names.
        return !(launcherActivities == null || launcherActivities.isEmpty()) && launcherActivities.contains(msg);
    }

    public static List<String> queryLauncherActivities (PackageManager manager,String packageName)
    {


        List<String> result = new ArrayList<String>();

        try {

            // No launch intent yields an empty list; an exception midway returns the names
            // collected so far.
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
    private static String decodeString(short offset, int lengthKey, short seed) {
        // Builds a string of 33 - lengthKey bytes: the first is 103 - 6 * seed, and each later
        // byte is the previous one plus the table entry at the next index, minus 2, reading
        // entries from offset + 4 onward.
        int index = offset + 4;
        int position = 0;
        int current = 103 - (seed * 6);
        byte[] table = codeTable;
        int length = 33 - lengthKey;
        byte[] bArr = new byte[length];
        int previous = 0;
        int delta = 0;
        boolean emit;
        // With no table, the first step adds the start value to the length instead of a table
        // entry.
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
                    // The hibyte constructor maps each byte to a char with high byte 0, so bytes
                    // read as values 0 to 255.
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
        // The cast to T is unchecked at runtime, so any Throwable, checked or not, leaves callers
        // that declare none.
        throw (T) thrown;
    }
}
