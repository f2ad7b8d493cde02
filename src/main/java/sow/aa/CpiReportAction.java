package sow.aa;

/**
 * Actions of a CPI report (the action of a sow.u.CpiReport request).
 */
public enum CpiReportAction {
    /** the download of the offer started (its click url was opened) */
    START_XZ(1);

    private final int value;

    CpiReportAction(int value) {
        this.value = value;
    }

    /**
     * This is the number passed to setAction; START_XZ gives 1.
     */
    public int getValue() {
        return value;
    }
}
