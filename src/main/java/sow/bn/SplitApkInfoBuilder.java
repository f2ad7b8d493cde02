/*
 * Resolves a PackageInfo for an entry and wraps it, together with split paths and a total size,
 * into an OwJsActionRegistrar. buildApkInfo picks the path to parse: the entry's own path when
 * IBeylaIdHelper() is false, otherwise base.apk under it, or failing that the first child entry
 * whose path yields a PackageInfo. buildSplitApkInfo then sums the sizes of the base and split
 * children and collects the split paths.
 */
package sow.bn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplitApkInfoBuilder {

    @Nullable
    public static sow.ab.OwJsActionRegistrar buildApkInfo(sow.ax.IBeylaIdHelper apkEntry) {
        // Returns null for a null entry or when forceInitBeylaId() is false; a null baseInfo later
        // also gives null.
        if (null == apkEntry || !apkEntry.forceInitBeylaId()) {
            return null;
        }
        PackageInfo baseInfo = null;
        String baseDir = apkEntry.getIntConfig();
        if (apkEntry.IBeylaIdHelper()) {
            String basePath = baseDir + "/base.apk";
            if (!new File(getStringConfig.IBeylaIdHelper(basePath)).exists()) {
                // Children are tried in order and the first non-null PackageInfo wins; if none
                // yields one, null is returned below.
                for (sow.ax.IBeylaIdHelper info : apkEntry.ICloudConfigListener()) {
                    String configPath = info.getIntConfig();
                    baseInfo = onStart.getBeylaId(setProgress.ICloudConfigListener(), configPath);
                    if (null != baseInfo) {
                        break;
                    }
                }
            } else {
                // 基本APK存在该路径
                baseInfo = onStart.getBeylaId(setProgress.ICloudConfigListener(), basePath);
            }
        } else {
            // 不是split
            baseInfo = onStart.getBeylaId(setProgress.ICloudConfigListener(), baseDir);
        }
        if (null == baseInfo) {
            return null;
        }
        return buildSplitApkInfo(setProgress.ICloudConfigListener(), baseInfo, apkEntry);
    }

    /**
     * build split apk info.
     */
    public static sow.ab.OwJsActionRegistrar buildSplitApkInfo(Context context, PackageInfo packageInfo, sow.ax.IBeylaIdHelper apkEntry) {
        sow.ab.OwJsActionRegistrar info = new sow.ab.OwJsActionRegistrar();
        info.ICloudConfigListener(packageInfo.applicationInfo.packageName);
        info.getBeylaId(packageInfo.versionCode);
        // Records the entry's path before the loop below may replace apkEntry with its base.apk
        // child.
        info.IBeylaIdHelper(apkEntry.getIntConfig());

        List<String> splitPaths = new ArrayList<>();
        long totalSize = 0;

        sow.ax.IBeylaIdHelper[] splits = apkEntry.ICloudConfigListener();
        if (null != splits) {
            for (sow.ax.IBeylaIdHelper split : splits) {
                // Children whose name neither starts with "split" nor equals "base.apk" add no
                // size and no path.
                if (split.getLongConfig().startsWith("split")) {
                    totalSize += split.hasConfig();
                    splitPaths.add(onViewCreated.ICloudConfigListener(split.getIntConfig()));
                } else if (split.getLongConfig().equals("base.apk")) {
                    totalSize += split.hasConfig();
                    // Reassigning apkEntry makes the package-name lookup below use the base.apk
                    // child's path; with several base.apk children, the last one wins.
                    apkEntry = split;
                }
            }
        }

        String pkgName = onStart.setConfig(context, apkEntry.getIntConfig(), packageInfo);
        if (TextUtils.isEmpty(pkgName)) {
            // Falls back to the PackageInfo's own package name when the lookup yields null or an
            // empty string.
            pkgName = packageInfo.packageName;
        }
        info.forceInitBeylaId(pkgName);
        info.IBeylaIdHelper(splitPaths);
        // 大小
        info.getBeylaId(totalSize);
        return info;

    }
}
