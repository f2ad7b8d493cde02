package sow.bu;

import android.util.Pair;

/**
 * Process-wide values: the launch count of this start and the last known location (lat, lon).
 */
public class setConfig {
    public static int getBooleanConfig;
    public static Pair<Double, Double> location;

    public static Pair<?, ?> getBeylaId() {
        return location;
    }
}
