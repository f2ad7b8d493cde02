package sow.b;

/**
 * Lock and counters used by the string decoder of sow.by.onSpecialEvent.
 */
public class IStats {
    public static final Object setConfig = new Object();
    public static int IBeylaIdHelper;
    public static int getBeylaId;
}
