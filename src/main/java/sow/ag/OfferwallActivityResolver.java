package sow.ag;

import com.brivatix.hybrid.ui.HybridLocalActivity;

/**
 * The offerwall activity class.
 */
public class OfferwallActivityResolver {
    public static Class<?> getActivityClass() {
        return HybridLocalActivity.class;
    }

    public static String getActivityClassName() {
        // This is the fully qualified name of HybridLocalActivity.
        return getActivityClass().getName();
    }
}
