package sow.bl;

public class PuppyReceiver {

    public static boolean getBeylaId() {
        return !sow.bn.ReflectionUtils.isClassPresent("com.brivatix.bridge.SanServiceImpl");
    }

    public static boolean setConfig() {
        return sow.bn.ReflectionUtils.isClassPresent("com.brivatix.offerwall.analyze.ALManager");
    }

    public static boolean ICloudConfigListener(){
        return sow.bn.ReflectionUtils.isClassPresent("com.brivatix.api.ActionSdkInitProxy");
    }
}
