package sow.b;

/**
 * Lock and loop counter shared by the XOR string decoders.
 */
public class NetWorkChangReceiver {
    public static final Object ICloudConfigListener = new Object();
    public static int getBeylaId;
}
