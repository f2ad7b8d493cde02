package sow.b;

/**
 * State of the string decoder of sow.aa.CpiClickTask (its key table is empty; the decoded strings are
 * written as literals).
 */
public class FeistelDecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int left;
    public static int right;

    public static void noOpKeyStep(int[] key) {
    }

    /**
     * Returns its argument unchanged, e.g. 7 gives 7.
     */
    public static int roundFunction(int value) {
        return value;
    }
}
