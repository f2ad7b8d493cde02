package sow.n;

import sow.ac.OaidHelper;
import sow.l.AppContextHolder;

/**
 * SDK start listener: loads the device's OAID once the SDK has started.
 */
public class OaidLoadTask implements Runnable {
    @Override
    public void run() {
        // The Context is read when this runs, so SdkHelper.init must have stored it first.
        OaidHelper.init(AppContextHolder.getContext());
    }
}
