package sow.bw;

import sow.by.PrefsHelper;
import sow.l.AppContextHolder;

/**
 * Offerwall state store: launch count, login result, risk code, remote switches.
 */
public class OfferwallStateStore {
    public static final String FILE = "ow_state";

    /**
     * Each call builds a new wrapper on the "ow_state" file, not the default settings file. It
     * needs AppContextHolder to hold a context.
     */
    private static PrefsHelper prefs() {
        return new PrefsHelper(AppContextHolder.getContext(), FILE);
    }

    public static void setVpnSwitch(String vpnSwitch) {
        prefs().putString("vpn_switch", vpnSwitch);
    }

    public static int getLaunchCount() {
        return prefs().getInt("launch_count", 0);
    }

    public static void setLaunchCount(int launchCount) {
        prefs().putInt("launch_count", launchCount);
    }

    public static void setRiskCheckCode(int riskCode) {
        prefs().putInt("risk_check_code", riskCode);
    }

    public static int getRiskCheckCode() {
        return prefs().getInt("risk_check_code", 0);
    }

    public static String getPuppyPkgList() {
        return prefs().getString("puppy_pkg_list");
    }

    public static String getLoginResult() {
        return prefs().getString("login_result");
    }

    public static void setLoginResult(String loginJson) {
        prefs().putString("login_result", loginJson);
    }

    /** Whether the offer task of this package is finished (then it leaves "my tasks"). */
    public static boolean isTaskDone(String pkg) {
        // The key is the package name plus "_task_done", e.g. "com.x_task_done". A missing key
        // means not done.
        return prefs().getBoolean(pkg + "_task_done", false);
    }

    /** Download status of a url (sow.y.DownloadButtonState codes), saved by a host downloader; -1 = no record. */
    public static int getDownloadStatus(String url) {
        // -1 tells "never saved" apart from any saved status code.
        return prefs().getInt("download_status_" + url, -1);
    }

    /**
     * Only the login result is dropped; the launch count and risk code stay.
     */
    public static void clearLogin() {
        prefs().remove("login_result");
    }
}
