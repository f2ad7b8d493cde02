package sow.o0;

import java.util.ArrayList;
import java.util.List;

public class setConfig {
  public static List<sow.ba.setConfig> setConfig_3;

  public static synchronized List<sow.ba.setConfig> getBeylaId() {
    if (setConfig_3 == null) {
      setConfig_3 = new ArrayList<>();
      setConfig_3.add(sow.al.setConfig.IBeylaIdHelper().IBeylaIdHelper());
    }
    return setConfig_3;
  }
}
