package sow.b;

/**
 * Lock and loop counter shared by the table string decoders.
 */
public class AppPkgReceiver {
    public static final Object getBeylaId = new Object();
    public static int IBeylaIdHelper;
}
