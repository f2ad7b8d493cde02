package sow.aa;

import sow.bv.SdkEventListener;

/**
 * Switches the CPI install listener: on "package_added" (bus) the CPI install attribution checks the package.
 */
public class CpiInstallSwitch {
    public static final String EVENT_PACKAGE_ADDED = "package_added";

    /**
     * A single static instance, so unregister removes exactly the listener that register added.
     */
    private static final SdkEventListener LISTENER = new SdkEventListener() {
        @Override
        public void onEvent(String action, Object param) {
            // A null param is ignored. Any other value is turned into a package name with
            // String.valueOf.
            if (param != null) {
                CpiInstallTracker.getInstance().onPackageAdded(String.valueOf(param));
            }
        }
    };

    /**
     * @param enable true registers the listener on the bus, false removes it
     */
    public static void setEnabled(boolean enable) {
        sow.bt.SdkEventBus bus = sow.bt.SdkEventBus.getInstance();
        if (enable) {
            bus.register(EVENT_PACKAGE_ADDED, LISTENER);
        } else {
            bus.unregister(EVENT_PACKAGE_ADDED, LISTENER);
        }
    }
}
