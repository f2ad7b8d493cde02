package sow.s;

import android.content.Context;

/**
 * Starts the event system: the CPI manager registers the package receiver that feeds "package_added".
 */
public class EventSystemStarter {
    /**
     * Must run before any "package_added" event can arrive, since the CPI manager init registers
     * the package receiver.
     */
    public static void start(Context context) {
        sow.u.CpiManager.getInstance().init(context);
    }
}
