package sow.bu;

import android.util.Pair;

/**
 * Process-wide values: the launch count of this start and the last known location (lat, lon).
 */
public class ProcessValues {
    public static int launchCount;
    public static Pair<Double, Double> location;

    /**
     * Null until a location is set. First is latitude, second is longitude.
     */
    public static Pair<?, ?> getLocation() {
        return location;
    }
}
