/*
 * Labels which kind of tracking a send or stats report belongs to.
 */
package sow.u;

public enum AdTrackType {

    VIDEO,
    CLICK,
    SHOW,
    USER_VIEW,
    HYBRID,
    OFFLINE,
    CPI_OFFLINE,
    UNKNOWN,
    XZ,
    CPI_REPORT,
    CPI_EFFECT,
    ACTIVE,
    CPI_ADD;

}
