package sow.bn;

import android.content.Context;

/**
 * Package facts: the installer of a package.
 */
public class InstallerPackageUtil {
    /**
     * Returns null when the package manager lookup throws, for example for a package that is not
     * installed.
     */
    public static String getInstallerPackageName(Context context, String pkg) {
        try {
            return context.getPackageManager().getInstallerPackageName(pkg);
        } catch (Exception e) {
            return null;
        }
    }
}
