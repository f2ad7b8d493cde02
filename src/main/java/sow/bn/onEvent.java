package sow.bn;

import android.text.TextUtils;

/**
 * Argument checks of the util classes.
 */
public class onEvent {
    public static void forceInitBeylaId(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
    }

    public static void ICloudConfigListener(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value must not be empty");
        }
    }
}
