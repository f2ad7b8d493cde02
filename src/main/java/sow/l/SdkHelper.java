package sow.l;

import android.app.Application;
import android.content.Context;

/**
 * First step of init: keeps the app Context and starts tracking the app's activities.
 */
public class SdkHelper {
    public static void init(Context context) {
        // Falls back to the given Context when it has no application Context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppContextHolder.setContext(app);
        // Activity tracking needs an Application; any other Context skips it.
        if (app instanceof Application) {
            sow.e.ActivityLifecycleTracker.getInstance().register((Application) app);
        }
    }

    /** The TongDun blackbox; "" when TongDun was not started by init. */
    public static String getBlackBox() {
        return BlackBoxSource.getBlackBox(AppContextHolder.getContext());
    }
}
