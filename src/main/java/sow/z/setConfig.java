package sow.z;

import android.content.Context;

/**
 * STAND-IN for the MSA OAID SDK's loader: this build has no MSA OAID SDK, so the device is unsupported and a load
 * answers an error.
 */
public class setConfig {
    private final Context context;

    public setConfig(Context context) {
        this.context = context;
    }

    public boolean IBeylaIdHelper() {
        return sow.n.IBeylaIdHelper.forceInitBeylaId();
    }

    public void forceInitBeylaId(sow.ac.getBeylaId callback) {
        callback.forceInitBeylaId(new sow.ac.IBeylaIdHelper("no OAID in this build for " + context.getPackageName()));
    }
}
