package sow.ag;

import com.brivatix.hybrid.ui.HybridLocalActivity;

/**
 * The offerwall activity class.
 */
public class getBeylaId {
    public static Class<?> getBeylaId() {
        return HybridLocalActivity.class;
    }

    public static String setConfig() {
        return getBeylaId().getName();
    }
}
