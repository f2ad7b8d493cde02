package com.brivatix.ads.base;

import android.content.Context;

import java.util.HashMap;

/**
 * The host app's stats sink, injected through OfferWallSettings.
 */
public interface IStats {
    /**
     * Called with the event name and its key-value details for the host's stats.
     */
    void onEvent(Context context, String event, HashMap<String, String> info);

    void onHighRandomEvent(Context context, String event, HashMap<String, String> info);
}
