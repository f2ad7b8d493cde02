package sow.al;

/**
 * Holder of the HybridConfig: the JS object's name and the registrar of its actions. Set at SDK init, before any page binds.
 */
public class setConfig {
    private static volatile getBeylaId sConfig;

    public static void ICloudConfigListener(getBeylaId config) {
        sConfig = config;
    }

    public static getBeylaId IBeylaIdHelper() {
        return sConfig;
    }

    public interface getBeylaId {
        String ICloudConfigListener();

        sow.ba.BridgeActionRegistrar IBeylaIdHelper();
    }
}
