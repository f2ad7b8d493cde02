package sow.bs;

/**
 * Stats switches: the SDK's own SAN stats channel is off in this build; the host's IStats is on.
 */
public class getBeylaId {
    public static boolean setConfig() {
        return false;
    }

    public static boolean IBeylaIdHelper() {
        return true;
    }
}
