/*
 * Opens the offerwall screen from a notification and tags the launch with the notification type.
 */
package sow.aj;

import android.content.Context;
import android.content.Intent;

import sow.ag.OfferwallActivityResolver;
import sow.s.OfferwallLauncher;

public class NotifyRouter {
    public static void route(Context context, String str) {
        Intent intent = new Intent(context, OfferwallActivityResolver.getActivityClass());
        intent.putExtra("ow_notify_type", str);
        // The page config extra is added only when the resolved activity is the hybrid local
        // screen.
        if ("com.brivatix.hybrid.ui.HybridLocalActivity".equals(OfferwallActivityResolver.getActivityClassName())) {
            intent.putExtra("INTENT_TAG_CONFIG", OfferwallLauncher.buildPageConfig());
        }
        // Required because the context may not be an Activity, such as a service or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
