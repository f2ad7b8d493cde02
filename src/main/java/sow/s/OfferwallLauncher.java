package sow.s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.brivatix.hybrid.ui.HybridBaseFragment;

import org.json.JSONObject;

import sow.h.Logger;
import sow.l.AppContextHolder;

/**
 * Offerwall launcher: builds the offerwall page config from the url in prefs "ow_cloud_config"/"ow_key_url", and
 * opens the page in the offerwall activity or as a fragment. A missing url posts "js_show_fail".
 */
public class OfferwallLauncher {
    private static final String TAG = "OfferwallLauncher";
    public static final String PORTAL = "offerwall";
    public static final int PORTAL_TYPE = 1;
    public static final String PREFS_FILE = "ow_cloud_config";
    public static final String KEY_URL = "ow_key_url";

    /** The offerwall url ("" when none has been delivered yet). */
    public static String getOfferwallUrl(Context context) {
        // A null context yields "", which callers treat as no url and report as "js_show_fail".
        if (context == null) {
            return ""; // before init
        }
        String url = new sow.by.PrefsHelper(context, PREFS_FILE).getString(KEY_URL);
        // Callers only test for emptiness, so a missing pref is folded into "".
        return url == null ? "" : url;
    }

    /** The offerwall page config. */
    public static sow.ao.HybridPageConfig buildPageConfig() {
        // The url is read from prefs on every call, so a url delivered later takes effect on the
        // next open.
        return new sow.ao.HybridPageConfig(getOfferwallUrl(AppContextHolder.getContext()), PORTAL, PORTAL_TYPE,
                buildExtraInfo());
    }

    /** Opens the offerwall in the offerwall activity. */
    public static void showOfferwall(Context context) {
        sow.ao.HybridPageConfig config = buildPageConfig();
        // An empty url opens nothing; the failure goes out on the event bus instead.
        if (TextUtils.isEmpty(config.getUrl())) {
            Logger.w(TAG, "show offerwall failed: url is empty");
            sow.bt.SdkEventBus.getInstance().post("js_show_fail", "offerwall url is empty");
            return;
        }
        try {
            Intent intent = new Intent(context, sow.ag.OfferwallActivityResolver.getActivityClass());
            intent.putExtra(HybridBaseFragment.KEY_CONFIG, config);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "show offerwall failed", e);
            sow.bt.SdkEventBus.getInstance().post("js_show_fail",
                    "start offerwall activity failed: " + e.getMessage());
        }
    }

    /** The offerwall as a fragment; the host should add it with the tag "HybridBaseFragment". */
    public static Fragment createOfferwallFragment(Context context) {
        sow.ao.HybridPageConfig config = buildPageConfig();
        // Unlike showOfferwall, the fragment is still built and returned with the empty url after
        // the failure is posted.
        if (TextUtils.isEmpty(config.getUrl())) {
            Logger.w(TAG, "offerwall fragment: url is empty");
            sow.bt.SdkEventBus.getInstance().post("js_show_fail", "offerwall url is empty");
        }
        return HybridBaseFragment.newInstance(config);
    }

    /** Extra info handed to the offerwall JS object: portal and SDK version. */
    public static String buildExtraInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("portal", PORTAL);
            json.put("sdk_ver", sow.by.SdkVersion.getVersionName());
            json.put("sdk_ver_c", sow.by.SdkVersion.getVersionCode());
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /**
     * Back key on a page that is on a task app: true lets the page handle it ("back_h5"), which is the case once the
     * task app is installed (the page goes on with the task instead of closing).
     */
    public static boolean shouldPageHandleBack(String pkg) {
        // An empty pkg never counts as installed, so the page does not take the back key.
        return !TextUtils.isEmpty(pkg) && sow.by.PackageUtils.isInstalled(AppContextHolder.getContext(), pkg);
    }
}
