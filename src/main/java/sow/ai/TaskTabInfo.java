package sow.ai;

/**
 * One tab of the task page: id ("tasks" / "my_tasks"), title and an extra value.
 */
public class TaskTabInfo {
    public final String id;
    public final String title;
    public final String extra;

    /**
     * No checks are made; any of the fields may be null.
     */
    public TaskTabInfo(String id, String title, String extra) {
        this.id = id;
        this.title = title;
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
