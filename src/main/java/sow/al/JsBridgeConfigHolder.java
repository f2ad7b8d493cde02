package sow.al;

/**
 * Holder of the JsBridgeConfig: the JS object's name and the registrar of its actions. Set at SDK init, before any page binds.
 */
public class JsBridgeConfigHolder {
    /**
     * volatile so a config set at init is seen by pages bound on other threads. It is null until
     * setConfig is called.
     */
    private static volatile JsBridgeConfig sConfig;

    public static void setConfig(JsBridgeConfig config) {
        sConfig = config;
    }

    public static JsBridgeConfig getConfig() {
        return sConfig;
    }

    public interface JsBridgeConfig {
        String getJsObjectName();

        sow.ba.BridgeActionRegistrar createActionRegistrar();
    }
}
