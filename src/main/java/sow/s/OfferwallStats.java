package sow.s;

import android.content.Context;

import java.util.HashMap;

import sow.l.AppContextHolder;
import sow.l.StatsReporter;

/**
 * Offerwall stats events, sent through StatsReporter.
 */
public class OfferwallStats {
    /** The risk check answered a risk code. */
    public static void reportRiskCheck(Context context, String riskCode) {
        // Values go in as given; a null code is put as null.
        HashMap<String, String> info = new HashMap<>();
        info.put("code", riskCode);
        StatsReporter.onEvent(context, "OW_RiskCheck", info);
    }

    /** Init reached its last step. */
    public static void reportSdkInit(Context context) {
        // Sent with an empty map, so the event carries no parameters.
        StatsReporter.onEvent(context, "OfferWallSdkInit", new HashMap<String, String>());
    }

    /** A package of the puppy list is installed. */
    public static void reportPuppyPkg(String pkg, boolean installed, String portal) {
        // Uses the app Context from AppContextHolder, so callers need no Context of their own.
        HashMap<String, String> info = new HashMap<>();
        info.put("pkg", pkg);
        // The flag is sent as the string "true" or "false", since the map holds only strings.
        info.put("installed", String.valueOf(installed));
        info.put("portal", portal);
        StatsReporter.onEvent(AppContextHolder.getContext(), "OW_PuppyPkg", info);
    }

    /** Result of the offerwall login. */
    public static void reportLogin(Context context, String status, int code, String msg, String error) {
        HashMap<String, String> info = new HashMap<>();
        info.put("status", status);
        // The code is sent as its decimal string, e.g. 404 -> "404".
        info.put("code", String.valueOf(code));
        info.put("msg", msg);
        info.put("error", error);
        StatsReporter.onEvent(context, "OW_Login", info);
    }

    /** The pooled WebView started loading the preload page. */
    public static void reportPreloadWebView(String url) {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", url);
        StatsReporter.onEvent(AppContextHolder.getContext(), "use_preload_webview", info);
    }

    /** An offer's package was installed. */
    public static void reportOfferInstalled(String pkg, String offerId) {
        HashMap<String, String> info = new HashMap<>();
        info.put("pkg", pkg);
        info.put("offer_id", offerId);
        StatsReporter.onEvent(AppContextHolder.getContext(), "OW_OfferInstalled", info);
    }

    /** A CPI click was not reported (no tracker, too frequent, or risky); reason is the click id or risk code. */
    public static void reportCpiNotReported(Context context, String pkg, String trackUrl, String reason) {
        // reason holds either a click id or a risk code, so it has no single format.
        HashMap<String, String> info = new HashMap<>();
        info.put("pkg", pkg);
        info.put("track_url", trackUrl);
        info.put("reason", reason);
        StatsReporter.onEvent(context, "OW_CpiNotReported", info);
    }

    /** A CPI click came again within a second. */
    public static void reportCpiClickTooFrequent(String pkg, long interval) {
        HashMap<String, String> info = new HashMap<>();
        info.put("pkg", pkg);
        // The interval is sent as a decimal string, e.g. 350 -> "350".
        info.put("interval", String.valueOf(interval));
        StatsReporter.onEvent(AppContextHolder.getContext(), "OW_CpiClickTooFrequent", info);
    }

    /** A CPI click was reported to its tracker. */
    public static void reportCpiReported(Context context, String pkg, String trackUrl) {
        HashMap<String, String> info = new HashMap<>();
        info.put("pkg", pkg);
        info.put("track_url", trackUrl);
        StatsReporter.onEvent(context, "OW_CpiReported", info);
    }
}
