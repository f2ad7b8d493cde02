package sow.ab;

public class setConfig implements sow.al.setConfig.getBeylaId {
  @Override
  public String ICloudConfigListener() {
    return "owJSBridge";
  }

  @Override
  public sow.ba.BridgeActionRegistrar IBeylaIdHelper() {
    return new forceInitBeylaId();
  }
}
