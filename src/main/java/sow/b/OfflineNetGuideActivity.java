package sow.b;

/**
 * State of the string decoder of sow.aa.getIntConfig$getBeylaId (its key table is empty; the decoded strings are
 * written as literals).
 */
public class OfflineNetGuideActivity {
    public static final Object forceInitBeylaId = new Object();
    public static int getBeylaId;
    public static int setConfig;
    public static int IBeylaIdHelper;

    public static void ICloudConfigListener(int[] key) {
    }

    public static int IBeylaIdHelper(int value) {
        return value;
    }
}
