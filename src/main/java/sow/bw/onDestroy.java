package sow.bw;

import sow.by.onHighRandomEvent;
import sow.l.AppContextHolder;

/**
 * Offerwall state store: launch count, login result, risk code, remote switches.
 */
public class onDestroy {
    public static final String FILE = "ow_state";

    private static onHighRandomEvent prefs() {
        return new onHighRandomEvent(AppContextHolder.getContext(), FILE);
    }

    public static void getLongConfig(String vpnSwitch) {
        prefs().forceInitBeylaId("vpn_switch", vpnSwitch);
    }

    public static int OfflineNetGuideActivity() {
        return prefs().getBeylaId("launch_count", 0);
    }

    public static void forceInitBeylaId(int launchCount) {
        prefs().forceInitBeylaId("launch_count", launchCount);
    }

    public static void ICloudConfigListener(int riskCode) {
        prefs().forceInitBeylaId("risk_check_code", riskCode);
    }

    public static int IStats() {
        return prefs().getBeylaId("risk_check_code", 0);
    }

    public static String PuppyReceiver() {
        return prefs().ICloudConfigListener("puppy_pkg_list");
    }

    public static String onHighRandomEvent() {
        return prefs().ICloudConfigListener("login_result");
    }

    public static void getBooleanConfig(String loginJson) {
        prefs().forceInitBeylaId("login_result", loginJson);
    }

    /** Whether the offer task of this package is finished (then it leaves "my tasks"). */
    public static boolean IBeylaIdHelper(String pkg) {
        return prefs().ICloudConfigListener(pkg + "_task_done", false);
    }

    /** Download status of a url (sow.y.IBeylaIdHelper codes), saved by a host downloader; -1 = no record. */
    public static int hasConfig(String url) {
        return prefs().getBeylaId("download_status_" + url, -1);
    }

    public static void clearLogin() {
        prefs().setConfig("login_result");
    }
}
