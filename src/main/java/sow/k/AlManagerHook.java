package sow.k;

import android.content.Context;

import sow.h.Logger;

/**
 * Hook of the host's analytics (ALManager): enabled for a portal, then started with the app Context.
 */
public class AlManagerHook {
    public static volatile boolean prepared;
    public static volatile boolean enabled;
    public static volatile String portal;

    public static void prepare() {
        prepared = true;
    }

    public static void setEnabled(boolean enable, String fromPortal) {
        // The portal is stored even when disabling, so it always names the last caller.
        enabled = enable;
        portal = fromPortal;
    }

    public static void start(Context context) {
        // This only logs the flags; the Context is not used here.
        Logger.d("ALHook", "start: prepared = " + prepared + ", enabled = " + enabled + ", portal = " + portal);
    }
}
