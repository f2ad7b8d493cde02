package sow.be;

import android.content.Context;

import java.util.HashMap;

import sow.h.Logger;

/**
 * The SDK's own SAN stats channel: writes each event to the log (there is no SAN upload in this build).
 */
public class SanStatsChannel {
    /**
     * Log only; the context is not used.
     */
    public void onEvent(Context context, String event, HashMap<String, String> info) {
        Logger.d("SanStats", event + " " + info);
    }

    /**
     * Same as onEvent, with a "(high) " prefix in the log line.
     */
    public void onHighRandomEvent(Context context, String event, HashMap<String, String> info) {
        Logger.d("SanStats", "(high) " + event + " " + info);
    }
}
