package sow.bl;

import java.util.HashMap;

import sow.l.AppContextHolder;

/**
 * Session stats: how long the session of an ad lasted.
 */
public class SessionDurationStats {
    /**
     * A null session reports nothing. The duration range is sent as given, unparsed.
     */
    public static void report(sow.bp.OfferAdData session, String durationRange) {
        if (session == null) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("ad_id", session.getAdId());
        info.put("duration", durationRange);
        sow.be.StatsHelper.onEvent(AppContextHolder.getContext(), "SessionDuration", info);
    }
}
