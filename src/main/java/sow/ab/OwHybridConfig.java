/*
 * Supplies the bridge config: object name owJSBridge, plus a new OwJsActionRegistrar per call.
 */
package sow.ab;

public class OwHybridConfig implements sow.al.JsBridgeConfigHolder.JsBridgeConfig {
  @Override
  public String getJsObjectName() {
    return "owJSBridge";
  }

  @Override
  public sow.ba.BridgeActionRegistrar createActionRegistrar() {
    return new OwJsActionRegistrar();
  }
}
