package sow.s;

import sow.by.CloudConfig;
import sow.l.AppContextHolder;

/**
 * Whether the risk check's code is kept for the interceptors (cloud key "ow_key_save_risk_code", default on).
 */
public class RiskCodeSaveSwitch {
    public static boolean isEnabled() {
        // Defaults to true when the cloud key is absent, so saving stays on unless turned off.
        return CloudConfig.getBoolean(AppContextHolder.getContext(), "ow_key_save_risk_code", true);
    }
}
