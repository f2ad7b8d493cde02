package sow.bw;

import java.util.Locale;

/**
 * Text formats.
 */
public class FileSizeFormatter {
    /** a file size as text: "850 B", "12.3 KB", "45.6 MB", "1.2 GB" */
    public static String format(long bytes) {
        // Negative sizes print as "0 B". Example: 1536 bytes gives "1.5 KB". Sizes past 1024 TB
        // stay in TB.
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
