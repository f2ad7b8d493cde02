package sow.o0;

import java.util.ArrayList;
import java.util.List;

public class BridgeRegistrars {
  public static List<sow.ba.BridgeActionRegistrar> registrars;

  /**
   * Synchronized so that concurrent first calls build the list only once. The list holds the
   * single registrar from the current bridge config.
   */
  public static synchronized List<sow.ba.BridgeActionRegistrar> getRegistrars() {
    if (registrars == null) {
      registrars = new ArrayList<>();
      registrars.add(sow.al.JsBridgeConfigHolder.getConfig().createActionRegistrar());
    }
    return registrars;
  }
}
