package sow.bw;

import android.content.Context;

import sow.h.Logger;

/**
 * Start of the puppy-list check: logs how many starts this install has had.
 */
public class PuppyListCheck {
    public static void logLaunchCount(Context context) {
        // Only logs; nothing is checked or stored here.
        Logger.d("PuppyList", "check at launch " + sow.bu.ProcessValues.launchCount);
    }
}
