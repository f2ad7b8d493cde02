package sow.bn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CircleProgressView {

    @Nullable
    public static sow.ab.forceInitBeylaId ICloudConfigListener(sow.ax.IBeylaIdHelper ms) {
        if (null == ms || !ms.forceInitBeylaId()) {
            return null;
        }
        PackageInfo baseInfo = null;
        String baseDir = ms.getIntConfig();
        if (ms.IBeylaIdHelper()) {
            String basePath = baseDir + "/base.apk";
            if (!new File(getStringConfig.IBeylaIdHelper(basePath)).exists()) {
                for (sow.ax.IBeylaIdHelper info : ms.ICloudConfigListener()) {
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
        return ICloudConfigListener(setProgress.ICloudConfigListener(), baseInfo, ms);
    }

    /**
     * build split apk info.
     */
    public static sow.ab.forceInitBeylaId ICloudConfigListener(Context context, PackageInfo packageInfo, sow.ax.IBeylaIdHelper ms) {
        sow.ab.forceInitBeylaId info = new sow.ab.forceInitBeylaId();
        info.ICloudConfigListener(packageInfo.applicationInfo.packageName);
        info.getBeylaId(packageInfo.versionCode);
        info.IBeylaIdHelper(ms.getIntConfig());

        List<String> splitPaths = new ArrayList<>();
        long totalSize = 0;

        sow.ax.IBeylaIdHelper[] splits = ms.ICloudConfigListener();
        if (null != splits) {
            for (sow.ax.IBeylaIdHelper split : splits) {
                if (split.getLongConfig().startsWith("split")) {
                    totalSize += split.hasConfig();
                    splitPaths.add(onViewCreated.ICloudConfigListener(split.getIntConfig()));
                } else if (split.getLongConfig().equals("base.apk")) {
                    totalSize += split.hasConfig();
                    ms = split;
                }
            }
        }

        String pkgName = onStart.setConfig(context, ms.getIntConfig(), packageInfo);
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = packageInfo.packageName;
        }
        info.forceInitBeylaId(pkgName);
        info.IBeylaIdHelper(splitPaths);
        // 大小
        info.getBeylaId(totalSize);
        return info;

    }
}
