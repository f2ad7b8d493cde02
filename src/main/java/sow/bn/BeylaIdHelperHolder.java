/*
 * Holds one process-wide IBeylaIdHelper in a static field and forwards init and getId to it; until
 * setProvider is called, getProvider lazily installs a NoOpProvider whose methods do nothing.
 */
package sow.bn;

public class BeylaIdHelperHolder {

    public static com.brivatix.ads.base.IBeylaIdHelper provider;

    public static void init() {
        getProvider().forceInitBeylaId();
    }

    public static String getId() {
        return getProvider().getBeylaId();
    }

    public static void setProvider(com.brivatix.ads.base.IBeylaIdHelper beylaIdHelper) {
        // Passing null here makes the next getProvider call install a fresh NoOpProvider.
        BeylaIdHelperHolder.provider = beylaIdHelper;
    }

    public static com.brivatix.ads.base.IBeylaIdHelper getProvider() {
        if (provider == null) {
            provider = new NoOpProvider();
        }

        return provider;
    }

    public static class NoOpProvider implements com.brivatix.ads.base.IBeylaIdHelper {

        @Override
        public void forceInitBeylaId() {
            // do nothing
        }

        @Override
        public String getBeylaId() {
            return "";
        }
    }
}
