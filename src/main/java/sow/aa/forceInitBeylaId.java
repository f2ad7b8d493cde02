package sow.aa;

import sow.bv.TaskEventListener;

/**
 * Switches the CPI install listener: on "package_added" (bus) the CPI install attribution checks the package.
 */
public class forceInitBeylaId {
    public static final String EVENT_PACKAGE_ADDED = "package_added";

    private static final TaskEventListener LISTENER = new TaskEventListener() {
        @Override
        public void onEvent(String action, Object param) {
            if (param != null) {
                getStringConfig.setConfig().onPackageAdded(String.valueOf(param));
            }
        }
    };

    /**
     * @param enable true registers the listener on the bus, false removes it
     */
    public static void getBeylaId(boolean enable) {
        sow.bt.ICloudConfigListener bus = sow.bt.ICloudConfigListener.ICloudConfigListener();
        if (enable) {
            bus.forceInitBeylaId(EVENT_PACKAGE_ADDED, LISTENER);
        } else {
            bus.IBeylaIdHelper(EVENT_PACKAGE_ADDED, LISTENER);
        }
    }
}
