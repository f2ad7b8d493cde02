package sow.bs;

/**
 * Stats switches: the SDK's own SAN stats channel is off in this build; the host's IStats is on.
 */
public class StatsSwitches {
    /**
     * Constant false, so SAN stats stay off whatever the config says.
     */
    public static boolean isSanStatsEnabled() {
        return false;
    }

    public static boolean isHostStatsEnabled() {
        return true;
    }
}
