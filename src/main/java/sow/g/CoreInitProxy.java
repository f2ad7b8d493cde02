package sow.g;

import android.content.Context;

import sow.h.Logger;

/**
 * Init proxy of the SDK core: initialized once per process; keeps the reported SDK version and mode.
 */
public class CoreInitProxy {
    public static volatile boolean initialized;
    public static volatile boolean exMode = true;
    public static volatile int sdkVersion;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        // A null Context sets this back to false instead of leaving it unchanged, so only a call
        // with a Context marks the core as initialized.
        initialized = context != null;
    }

    public static void setExMode(boolean ex) {
        exMode = ex;
    }

    public static void setSdkVersion(int version) {
        sdkVersion = version;
    }

    public static void logInitState() {
        Logger.d("InitProxy", "initProxy: initialized = " + initialized + ", ex = " + exMode + ", version = " + sdkVersion);
    }
}
