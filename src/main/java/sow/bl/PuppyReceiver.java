package sow.bl;

public class PuppyReceiver {

    public static boolean getBeylaId() {
        return !sow.bn.ICloudConfigListener.IBeylaIdHelper("com.brivatix.bridge.SanServiceImpl");
    }

    public static boolean setConfig() {
        return sow.bn.ICloudConfigListener.IBeylaIdHelper("com.brivatix.offerwall.analyze.ALManager");
    }

    public static boolean ICloudConfigListener(){
        return sow.bn.ICloudConfigListener.IBeylaIdHelper("com.brivatix.api.ActionSdkInitProxy");
    }
}
