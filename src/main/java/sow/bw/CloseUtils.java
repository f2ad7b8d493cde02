package sow.bw;

import java.io.Closeable;

public class CloseUtils {
    /**
     * Closes quietly.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is a no-op. Close failures, unchecked ones included, are swallowed.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
