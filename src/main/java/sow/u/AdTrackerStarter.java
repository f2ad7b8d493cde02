package sow.u;

import sow.l.AppContextHolder;

/**
 * Prepares ad tracking.
 */
public class AdTrackerStarter {
    /**
     * Starts the ad tracker, which loads the user agent of the tracking requests.
     */
    public static void start() {
        // Uses the application context from AppContextHolder, not a caller's context.
        AdTracker.getInstance().start(AppContextHolder.getContext());
    }
}
