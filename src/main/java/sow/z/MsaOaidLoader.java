package sow.z;

import android.content.Context;

/**
 * STAND-IN for the MSA OAID SDK's loader: this build has no MSA OAID SDK, so the device is unsupported and a load
 * answers an error.
 */
public class MsaOaidLoader {
    private final Context context;

    public MsaOaidLoader(Context context) {
        this.context = context;
    }

    public boolean isSupported() {
        return sow.n.OaidSupport.isSupported();
    }

    /**
     * Never delivers a value: onError runs synchronously on the caller's thread, and a null
     * callback throws NullPointerException.
     */
    public void loadOaid(sow.ac.OaidCallback callback) {
        callback.onError(new sow.ac.OaidLoadException("no OAID in this build for " + context.getPackageName()));
    }
}
