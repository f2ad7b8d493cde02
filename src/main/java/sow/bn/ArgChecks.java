package sow.bn;

import android.text.TextUtils;

/**
 * Argument checks of the util classes.
 */
public class ArgChecks {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
    }

    /**
     * Null and empty strings both fail, with IllegalArgumentException rather than
     * NullPointerException.
     */
    public static void checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value must not be empty");
        }
    }
}
