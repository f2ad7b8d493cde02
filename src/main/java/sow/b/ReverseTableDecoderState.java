package sow.b;

/**
 * Lock and counters used by the string decoder of sow.by.SdkLocalSettings.
 */
public class ReverseTableDecoderState {
    /**
     * These statics are shared by every caller, so they stay consistent only while lock is held.
     */
    public static final Object lock = new Object();
    public static int length;
    public static int index;
}
