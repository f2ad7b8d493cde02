/*
 * Decides whether to block a flow and returns a pair of the decision and a code. checkIntercept
 * runs ordered checks and stops at the first that matches: the master switch, two getBasicWebView
 * checks, the current session's login code, and then the stored risk-check code. isWindowEnabled
 * and isCodeEnabled read the same "ow_intercept_window_switch" JSON. When that config is missing,
 * the master switch counts as on, but each per-code switch counts as off.
 */
package sow.s;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

import sow.bw.getBasicWebView;
import sow.bw.OfferwallStateStore;
import sow.h.setConfig;
import sow.l.IStats;
import sow.l.getStringConfig;

/**
 * InterceptChecker 提供 业务拦截 支持
 *
 */
public class InterceptChecker {

    private static final String TAG = "OwInterceptHelper";

    /**
     * 检查是否需要拦截
     *
     * @return 是否拦截，拦截码
     */
    public static Pair<Boolean, Integer> checkIntercept() {
        // With the master switch off, the result is (false, 200) and no login or risk code is
        // looked at.
        if (!isWindowEnabled()) {
            return new Pair<>(false, 200);
        }

        // Order sets precedence: a false result here gives 600 even when the next check would give
        // 601.
        if (!getBasicWebView.ICloudConfigListener(getStringConfig.IBeylaIdHelper())) {
            return new Pair<>(true, 600);
        }
        if ("1".equals(getBasicWebView.setConfig(getStringConfig.IBeylaIdHelper()))) {
            return new Pair<>(true, 601);
        }
        // With no session, loginCode stays 0, so every login branch, including the "> 1000" one,
        // is skipped.
        int loginCode = 0;
        sow.ai.IBeylaIdHelper accountSession = sow.l.IBeylaIdHelper.setConfig().getBeylaId();
        if (accountSession != null) {
            loginCode = accountSession.ICloudConfigListener();
        }
        // Login codes 1100 and 1015 block no matter what the per-code switches say, and they win
        // over any risk code.
        if (1100 == loginCode) {
            setConfig.IBeylaIdHelper(TAG, "login error loginCode =" + loginCode);
            return new Pair<>(true, 1100);
        }
        if (1015 == loginCode) {
            setConfig.IBeylaIdHelper(TAG, "login error loginCode =" + loginCode);
            return new Pair<>(true, 1015);
        }
        // Risk codes 1014, 1001, 1010, 1300, 1301 and 1601 also block no matter what the switches
        // say.
        int riskCheckCode = OfferwallStateStore.getRiskCheckCode();
        if (riskCheckCode == 1014) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(true, riskCheckCode);
        }
        if (riskCheckCode == 1001) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(true, riskCheckCode);
        }
        if (riskCheckCode == 1010) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(true, riskCheckCode);
        }
        if (riskCheckCode == 1300
                || riskCheckCode == 1301) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(true, riskCheckCode);
        }
        if (riskCheckCode
                == 1601) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(true, riskCheckCode);
        }
        // Any other login code above 1000 blocks only if its switch is on. For example, 1200 with
        // {"1200":true} gives (true, 1200), and without that key gives (false, 1200). Because
        // login is checked first, it also hides any risk code.
        if (loginCode > 1000) {
            setConfig.IBeylaIdHelper(TAG, "login error loginCode =" + loginCode);
            return new Pair<>(isCodeEnabled(loginCode), loginCode);
        }
        if (riskCheckCode > 1000) {
            setConfig.IBeylaIdHelper(TAG, "risk error riskCheckCode =" + riskCheckCode);
            return new Pair<>(isCodeEnabled(riskCheckCode), riskCheckCode);
        }
        // Reached only when neither code is above 1000 and no earlier check matched.
        return new Pair<>(false, -1);
    }

    /**
     * 拦截弹窗总开关，未配置或解析失败时默认开启
     */
    public static boolean isWindowEnabled() {
        String switchJson = IStats.forceInitBeylaId(getStringConfig.IBeylaIdHelper(), "ow_intercept_window_switch");
        if (TextUtils.isEmpty(switchJson)) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(switchJson);
            // A config that parses but lacks "all" turns the window off, because optBoolean
            // returns false for a missing key.
            return jsonObject.optBoolean("all");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 指定错误码的拦截开关，未配置或解析失败时默认关闭
     */
    public static boolean isCodeEnabled(int code) {
        // The JSON key is the code in decimal, so 1200 is looked up as "1200".
        String key = String.valueOf(code);
        String switchJson = IStats.forceInitBeylaId(getStringConfig.IBeylaIdHelper(), "ow_intercept_window_switch");
        if (TextUtils.isEmpty(switchJson)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(switchJson);
            return jsonObject.optBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
