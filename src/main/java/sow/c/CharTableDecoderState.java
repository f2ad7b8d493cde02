package sow.c;

/**
 * Lock and loop counter of the char-table string decoder in sow.bn.CommonParamsUtil.
 */
public class CharTableDecoderState {
    public static final Object lock = new Object();
    /**
     * Static, so one counter is shared by every caller in the process.
     */
    public static int index;
}
