package sow.n;

import sow.bn.ReflectionUtils;

/**
 * OAID support: on only when the host app ships the MSA OAID SDK.
 */
public class OaidSupport {
    public static final String MSA_SDK = "com.bun.miitmdid.core.MdidSdkHelper";

    public static boolean isSupported() {
        // Checked by class name, so this needs no compile-time dependency on that SDK.
        return ReflectionUtils.isClassPresent(MSA_SDK);
    }
}
