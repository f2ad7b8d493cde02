package sow.ac;

/**
 * Release of the OAID state at app exit: the next start loads it again.
 */
public class forceInitBeylaId {
    public static void forceInitBeylaId() {
        OaidHelper.oaid = null;
    }
}
