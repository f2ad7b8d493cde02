package sow.y;

import com.brivatix.R;

/**
 * State of the download button (TextProgress): the int code of a download status and the label shown for it.
 */
public enum DownloadButtonState {
    /**
     * No constant uses 0, so fromInt(0) falls through to NORMAL, the same as -1 and any other
     * unknown code.
     */
    NORMAL(-1, R.string.ow_download_state_normal),
    PROCESSING(1, R.string.ow_download_state_processing),
    COMPLETED(2, R.string.ow_download_state_completed),
    INSTALLED(3, R.string.ow_download_state_installed),
    UPDATE(4, R.string.ow_download_state_update),
    H5(5, R.string.ow_download_state_h5),
    AUTO_PAUSE(6, R.string.ow_download_state_auto_pause),
    USER_PAUSE(7, R.string.ow_download_state_user_pause),
    MOBILE_PAUSE(8, R.string.ow_download_state_mobile_pause);

    private final int value;
    private final int resId;

    DownloadButtonState(int value, int resId) {
        this.value = value;
        this.resId = resId;
    }

    public int toInt() {
        return value;
    }

    public int getResId() {
        return resId;
    }

    /**
     * @param value a download status code; -1 (no download record, TextProgress.refreshState) and unknown codes are NORMAL
     */
    public static DownloadButtonState fromInt(int value) {
        // Linear scan over the nine constants; the first match wins, so each code must stay unique
        // for toInt and fromInt to round-trip.
        for (DownloadButtonState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NORMAL;
    }
}
