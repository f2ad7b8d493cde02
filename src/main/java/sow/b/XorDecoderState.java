package sow.b;

/**
 * Lock and loop counter shared by the XOR string decoders.
 */
public class XorDecoderState {
    /**
     * The static index is shared by every caller, so it stays consistent only while lock is held.
     */
    public static final Object lock = new Object();
    public static int index;
}
