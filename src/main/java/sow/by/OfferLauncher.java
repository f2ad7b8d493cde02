package sow.by;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import sow.h.Logger;

/**
 * Launcher for offers: opens an installed app, or Google Play at the offer's url.
 */
public class OfferLauncher {
    private static final String TAG = "OfferLauncher";
    public static final String GP_PACKAGE = "com.android.vending";

    /**
     * Opens the installed app {@code pkg} (its launch intent). Falls back to Google Play at {@code url} when the
     * app has no launcher activity.
     *
     * @return whether an activity was started
     */
    public static boolean openApp(Context context, String trackClickUrl, String url, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                // NEW_TASK lets a non-activity context, such as the application context, start the
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.d(TAG, "open app " + pkg + " trackClickUrl = " + trackClickUrl);
                return true;
            }
        } catch (Exception e) {
            Logger.w(TAG, "open app " + pkg + " failed: " + e.getMessage());
        }
        // Also reached when the launch throws, not only when there is no launch intent.
        // trackClickUrl is only logged.
        return openGooglePlay(context, url, pkg, trackClickUrl);
    }

    /**
     * Opens Google Play at {@code url} (ACTION_VIEW, in the Play Store app when it is there, else in any handler).
     *
     * @return whether an activity was started
     */
    public static boolean openGooglePlay(Context context, String url, String pkg, String trackClickUrl) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(pkg)) {
                return false;
            }
            // With no url, the Play details page of pkg is used. With neither url nor pkg nothing
            // opens.
            url = "https://play.google.com/store/apps/details?id=" + pkg;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Play Store first. If it can't handle the url, the package is cleared so any handler,
            // e.g. a browser, opens it.
            intent.setPackage(GP_PACKAGE);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                Logger.d(TAG, "open gp " + url + " trackClickUrl = " + trackClickUrl);
                return true;
            }
            intent.setPackage(null);
            context.startActivity(intent);
            Logger.d(TAG, "open url " + url + " trackClickUrl = " + trackClickUrl);
            // With no handler at all, startActivity throws and the catch returns false.
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "open gp " + url + " failed: " + e.getMessage());
            return false;
        }
    }
}
