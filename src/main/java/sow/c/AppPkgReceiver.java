package sow.c;

/**
 * Lock and loop counter of the char-table string decoder in sow.bn.BaseHybridActivity.
 */
public class AppPkgReceiver {
    public static final Object setConfig = new Object();
    public static int IBeylaIdHelper;
}
