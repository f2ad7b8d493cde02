package sow.u;

import sow.l.AppContextHolder;

/**
 * Prepares ad tracking.
 */
public class hasConfig {
    /**
     * Starts the ad tracker, which loads the user agent of the tracking requests.
     */
    public static void ICloudConfigListener() {
        AdTracker.getInstance().start(AppContextHolder.getContext());
    }
}
