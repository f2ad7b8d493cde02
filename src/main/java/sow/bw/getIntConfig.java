package sow.bw;

import java.io.Closeable;

public class getIntConfig {
    /**
     * Closes quietly.
     */
    public static void setConfig(Closeable closeable) {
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
