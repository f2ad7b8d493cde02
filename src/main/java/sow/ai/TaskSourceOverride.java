package sow.ai;

/**
 * Source (portal) override of the task page; when set it wins over the page's own source.
 */
public class TaskSourceOverride {
    private static volatile String source = "";

    public static String getSource() {
        return source;
    }

    public static void setSource(String value) {
        // Null becomes "", so getSource never returns null. The field is volatile so a value set
        // on one thread is seen on others.
        source = value == null ? "" : value;
    }
}
