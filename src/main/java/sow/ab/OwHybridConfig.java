package sow.ab;

public class OwHybridConfig implements sow.al.setConfig.getBeylaId {
  @Override
  public String ICloudConfigListener() {
    return "owJSBridge";
  }

  @Override
  public sow.ba.BridgeActionRegistrar IBeylaIdHelper() {
    return new OwJsActionRegistrar();
  }
}
