package sow.k;

import android.content.Context;

import sow.h.Logger;

/**
 * Hook of the host's analytics (ALManager): enabled for a portal, then started with the app Context.
 */
public class getBeylaId {
    public static volatile boolean prepared;
    public static volatile boolean enabled;
    public static volatile String portal;

    public static void forceInitBeylaId() {
        prepared = true;
    }

    public static void ICloudConfigListener(boolean enable, String fromPortal) {
        enabled = enable;
        portal = fromPortal;
    }

    public static void ICloudConfigListener(Context context) {
        Logger.d("ALHook", "start: prepared = " + prepared + ", enabled = " + enabled + ", portal = " + portal);
    }
}
