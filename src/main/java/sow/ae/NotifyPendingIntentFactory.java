package sow.ae;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivatix.offerwall.notify.bridge.DailyCoinMiddleActivity;
import com.brivatix.offerwall.notify.bridge.GPMiddleActivity;
import com.brivatix.offerwall.notify.bridge.OpenMiddleActivity;
import com.brivatix.offerwall.notify.bridge.PkgAZMiddleActivity;
import com.brivatix.offerwall.notify.bridge.UsagePermissionMiddleActivity;

/**
 * Builds the tap PendingIntent of a push: it opens the bridge activity of the notify type,
 * which routes to the offerwall with the extra "ow_notify_type".
 */
public class NotifyPendingIntentFactory {

    public static PendingIntent createContentIntent(Context context, String type) {
        Intent intent = new Intent(context, bridgeActivityOf(type));
        intent.putExtra("ow_notify_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require a mutability flag on every PendingIntent.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int requestCode;
        try {
            // Each numeric type gets its own request code, so FLAG_UPDATE_CURRENT does not
            // overwrite another type's extra. All non-numeric types share code 0.
            requestCode = Integer.parseInt(type);
        } catch (Exception e) {
            requestCode = 0;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static Class<?> bridgeActivityOf(String type) {
        if ("1".equals(type)) {
            return GPMiddleActivity.class;
        } else if ("2".equals(type)) {
            return UsagePermissionMiddleActivity.class;
        } else if ("3".equals(type)) {
            return DailyCoinMiddleActivity.class;
        } else if ("5".equals(type)) {
            return PkgAZMiddleActivity.class;
        }
        // Type "4" and every unknown type open this bridge.
        return OpenMiddleActivity.class;
    }
}
