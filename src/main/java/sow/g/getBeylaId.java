package sow.g;

import android.content.Context;

import sow.h.Logger;

/**
 * Init proxy of the SDK core: initialized once per process; keeps the reported SDK version and mode.
 */
public class getBeylaId {
    public static volatile boolean initialized;
    public static volatile boolean exMode = true;
    public static volatile int sdkVersion;

    public static boolean ICloudConfigListener() {
        return initialized;
    }

    public static void IBeylaIdHelper(Context context) {
        initialized = context != null;
    }

    public static void setConfig(boolean ex) {
        exMode = ex;
    }

    public static void ICloudConfigListener(int version) {
        sdkVersion = version;
    }

    public static void forceInitBeylaId() {
        Logger.d("InitProxy", "initProxy: initialized = " + initialized + ", ex = " + exMode + ", version = " + sdkVersion);
    }
}
