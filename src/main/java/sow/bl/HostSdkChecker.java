package sow.bl;

public class HostSdkChecker {

    /**
     * Each check only tests whether the named class is loadable in this process.
     */
    public static boolean isSanServiceAbsent() {
        return !sow.bn.ReflectionUtils.isClassPresent("com.brivatix.bridge.SanServiceImpl");
    }

    public static boolean hasAlManager() {
        return sow.bn.ReflectionUtils.isClassPresent("com.brivatix.offerwall.analyze.ALManager");
    }

    public static boolean hasActionSdkInitProxy(){
        return sow.bn.ReflectionUtils.isClassPresent("com.brivatix.api.ActionSdkInitProxy");
    }
}
