/*
 * Routes analytics events to two sinks: a lazily created SanStatsChannel and an optional host
 * IStats set through setStats, each gated by its own switch in StatsSwitches. Events whose names
 * start with one of the listed prefixes go through the high-random path, and the prefix check is
 * cached per event name. Before dispatch, a config tag is merged into the map's "exfo" JSON. The
 * helper also adds install and page details to event maps and reports a session length before
 * clearing the session state.
 */
package sow.be;

import sow.h.Logger;

import android.content.Context;
import android.util.Pair;

import com.brivatix.ads.base.IStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import sow.b.XorDecoderState;
import sow.bn.TimeUtils;
import sow.r.ConfigTagHelper;

public class StatsHelper {

    public static IStats stats;
    public static SanStatsChannel sanStats;

    public static long initTime = 0;
    public static String currentTag;

    public static sow.bp.OfferAdData session;

    static {
        // This runs before the keyChars and keyMask declarations further down, but those
        // declarations have no initializers, so the values set here are kept.
        initKeys();
    }

    public static final List<String> prefixes = new ArrayList<>();
    /**
     * Holds one entry per distinct event name ever checked, so each name is scanned against the
     * prefixes only once.
     */
    public static HashMap<String, Boolean> cache = new HashMap<>();

    static {
        prefixes.add("AD_HttpRequestStatus");
        prefixes.add("app_referrer");
        prefixes.add("CFG_PullResult");
        prefixes.add("OfferWallSdkInit");
        prefixes.add("use_preload_webview");
        prefixes.add("encrypt_param");
    }

    public static void setStats(IStats statsImpl) {
        stats = statsImpl;
    }

    public static void onEvent(Context context, String event, HashMap<String, String> infoMap) {
        // A direct event is handled only by onEventDirect and never also by the normal onEvent
        // calls below.
        if (isDirectEvent(event)) {
            onEventDirect(context, event, infoMap);
            return;
        }
        addConfigTag(infoMap);
        // The two sinks are independent: turning one switch off does not stop delivery to the
        // other.
        if (sow.bs.StatsSwitches.isSanStatsEnabled()) {
            getSanStats().onEvent(context, event, infoMap);
        } else {
            Logger.w("SanStats.Helper", "SanStatsEnable is false and onEvent return for:" + event + ", info = " + (infoMap != null ? infoMap.toString() : ""));
        }
        if (stats != null && sow.bs.StatsSwitches.isHostStatsEnabled()) {
            stats.onEvent(context, event, infoMap);
        }
    }

    public static void onEventDirect(Context context, String event, HashMap<String, String> infoMap) {
        addConfigTag(infoMap);
        if (sow.bs.StatsSwitches.isSanStatsEnabled()) {
            getSanStats().onHighRandomEvent(context, event, infoMap);
        } else {
            Logger.w("SanStats.Helper", "SanStatsEnable is false and onHighRandomEvent return for:" + event + ", info = " + (infoMap == null ? "" : infoMap.toString()));
        }
        if (stats != null && sow.bs.StatsSwitches.isHostStatsEnabled()) {
            stats.onHighRandomEvent(context, event, infoMap);
        }
    }

    /**
     * This changes the caller's map in place. For example, exfo {"a":1} becomes
     * {"a":1,"config_tag":...}. If exfo is invalid JSON, or infoMap is null, the exception is
     * caught and logged, and the map is left unchanged.
     */
    public static void addConfigTag(HashMap<String, String> infoMap) {
        if (!ConfigTagHelper.hasConfigTag()) {
            return;
        }
        try {
            String exfo = infoMap.get("exfo");

            JSONObject obj = exfo == null ? new JSONObject() : new JSONObject(exfo);
            obj.put("config_tag", ConfigTagHelper.getConfigTag());
            infoMap.put("exfo", obj.toString());
        } catch (Exception e) {
            Logger.w("SanStats.Helper", "#putCommonExtraInfoToInfoMap:" + e.getMessage());
        }
    }

    public static void onAppDestroy() {
        if (sow.bs.StatsSwitches.isSanStatsEnabled()) {
            sow.bo.SanUploadTriggers.onAppDestroy();
        } else {
            Logger.w("SanStats.Helper", "SanStatsEnable is false and onAppDestroy return");
        }
    }

    public static SanStatsChannel getSanStats() {
        if (sanStats == null) {
            sanStats = new SanStatsChannel();
        }
        return sanStats;
    }

    /**
     * Gives a 1-in-iTotal chance.
     */
    public static boolean randomHit(int iTotal) {
        return randomHit(1, iTotal);
    }

    public static boolean randomHit(int iTrueAmount, int iTotal) {
        // The result is true when the value drawn from 0 to iTotal-1 falls below iTrueAmount, so
        // randomHit(1, 4) hits 25% of the time. Random.nextInt throws if iTotal is zero or
        // negative.
        return new Random().nextInt(iTotal) < iTrueAmount;
    }

    public static String networkType(Pair<Boolean, Boolean> online) {
        if (online == null) {
            return null;
        }
        // Wifi is checked first, so (true, true) gives "Wifi" and (true, false) gives "Data".
        return online.second ? "Wifi" : (online.first ? "Data" : "No network");
    }

    public static void addExtraInfo(String pageId, HashMap<String, String> infoMap) {
        // The key is rebuilt on each call and then interned.
        infoMap.put(buildKey(0, (char) 38595, 13).intern(), pageId);
        // The thresholds are in seconds and cover 1h, 6h, 12h, 1d, 2d and 3d.
        float utSKeepFrontHours[] = new float[]{3600, 21600, 43200, 86400, 172800, 259200};
        long appInitTime = sow.v.InstallStatsPrefs.getUploadTime();
        // A stored time of 0 means no upload time was recorded, and it is reported as "-1".
        String alUtLog = appInitTime == 0 ? "-1" : TimeUtils.describeRange((System.currentTimeMillis() - appInitTime) / 1000.0F, utSKeepFrontHours);
        infoMap.put("al_utl", alUtLog);
        int gpInsertCount = sow.v.InstallStatsPrefs.getGpInstallCount();
        infoMap.put("gp_ic", gpInsertCount + "");
        int otherInsertCount = sow.v.InstallStatsPrefs.getOtherInstallCount();
        infoMap.put("other_ic", otherInsertCount + "");
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    public static void reportAndReset() {
        // initTime is assumed to have been set when the session started.
        long duration = System.currentTimeMillis() - initTime;
        float duration2 = duration / 1000.0F;
        float durationThreshold[] = new float[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 20, 30, 50};
        sow.bl.SessionDurationStats.report(session, TimeUtils.describeRange(duration2, durationThreshold));

        // Resetting these values means the next session starts from a clean state.
        initTime = 0;
        currentTag = "";
        session = null;
    }

    public static boolean isDirectEvent(String event) {
        Boolean value = cache.get(event);
        if (value != null) {
            return value;
        }
        value = matchesPrefix(event);
        cache.put(event, value);
        return value;
    }

    public static boolean matchesPrefix(String event) {
        for (String it : prefixes) {
            if (event.startsWith(it)) {
                return true;
            }
        }
        return false;
    }
    private static char[] keyChars;
    private static long keyMask;

    private static String buildKey(int start, char offset, int length) {
        // XorDecoderState.index is a shared static field used as the loop counter, so concurrent
        // callers must hold the same lock.
        synchronized (XorDecoderState.lock) {
            char[] array = new char[length];
            for (XorDecoderState.index = 0; XorDecoderState.index < length; XorDecoderState.index++) {
                // Each output char is the table char XOR (index times keyMask) XOR offset,
                // truncated to 16 bits.
                array[XorDecoderState.index] = (char) (keyChars[start + XorDecoderState.index] ^ XorDecoderState.index * keyMask ^ offset);
            }
            return new String(array);
        }
    }

    // fills the table used by buildKey; called from the static initializer
    static void initKeys() {
        keyChars =  new char[]{
                '\u96aa', '\ub624', '\ud7a2', '\uf72c', '\u1486', '\u3402', '\u5599', '\u7523',
                '\u92f8', '\ub266', '\ud3f8', '\uf354', '\u10ca'};
        keyMask = -3642347648984604535L;
    }
}
