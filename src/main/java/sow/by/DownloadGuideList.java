package sow.by;

import android.text.TextUtils;

import org.json.JSONArray;

import sow.l.AppContextHolder;
import sow.l.ConfigReader;

/**
 * The cloud list of packages whose download shows the download guide.
 */
public class DownloadGuideList {
    public static final String KEY_GUIDE_PKG_LIST = "ow_download_guide_pkgs";

    /**
     * @param pkg a package name
     * @return whether the package is in the cloud list "ow_download_guide_pkgs" (a JSON array or a comma-separated
     * list; case-insensitive)
     */
    public static boolean contains(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        String list;
        try {
            list = ConfigReader.getString(AppContextHolder.getContext(), KEY_GUIDE_PKG_LIST, "");
        } catch (Exception e) {
            // A failing config read means no guide.
            return false;
        }
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        try {
            // A value starting with "[" is parsed as JSON. If that parse throws, the value falls
            // through to the comma split.
            if (list.trim().startsWith("[")) {
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    if (pkg.equalsIgnoreCase(array.optString(i).trim())) {
                        return true;
                    }
                }
                // A valid array without pkg returns false without trying the comma split.
                return false;
            }
        } catch (Exception ignored) {
        }
        // "com.a, com.B" matches "com.b". A value without commas is one item.
        for (String item : list.split(",")) {
            if (pkg.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
