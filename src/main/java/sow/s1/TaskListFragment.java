package sow.s1;

import android.os.Bundle;

import com.brivatix.R;

import java.util.ArrayList;
import java.util.List;

import sow.ai.getIntConfig;
import sow.h.Logger;
import sow.x.GameHttpApi;

/**
 * Task list tab: the tasks of the server (activity/v1/query-task-details).
 */
public class TaskListFragment extends BaseTaskListFragment {
    private static final String TAG = "TaskListTab";

    /**
     * Read from the "tasks_tab" argument in onCreate and passed to the task query as its type.
     */
    public int cardType;
    /** bumped on every reset, so late results of an older request are dropped */
    public int requestSeq;

    /**
     * Values go in the argument Bundle so they are restored when the fragment is re-created. Only
     * "tasks_tab" is read back in this class.
     */
    public static TaskListFragment newInstance(String portal, int tasksTab) {
        Bundle args = new Bundle();
        args.putString("portal", portal);
        args.putInt("tasks_tab", tasksTab);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardType = getArguments().getInt("tasks_tab");
        }
    }

    /**
     * Refresh; with clearCache the shown tasks are dropped first.
     */
    public void refresh(boolean clearCache) {
        if (clearCache) {
            reset(null);
        }
        loadTasks();
    }

    /**
     * Resets the list and cancels the running load; reason is only logged.
     */
    public void reset(String reason) {
        Logger.d(TAG, "reset " + (reason == null ? "" : reason));
        // A load still in flight now sees a different seq in onDelayedRun and drops its result.
        requestSeq++;
        // Cleared so the next loadTasks is not skipped by its loading guard.
        loading = false;
        tasks.clear();
        // Before the view is created or after it is destroyed there is no list to redraw.
        if (getView() != null) {
            refreshList();
        }
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.offerwall_task_list_empty_layout;
    }

    @Override
    public void loadTasks() {
        // Only one load at a time, and none without a view to bind the result to.
        if (loading || getView() == null) {
            return;
        }
        showLoading();
        // Copied before the task starts, so the background part and the result check use the
        // values of this call.
        final int seq = requestSeq;
        final int type = cardType;
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask() {
            public getIntConfig model;
            public boolean failed;

            @Override
            public void execute() {
                try {
                    model = GameHttpApi.getGameTaskItemModel(type);
                    // No model, or any code other than 200, counts as failed.
                    failed = model == null || model.getCode() != 200;
                } catch (Exception e) {
                    Logger.w(TAG, "load tasks failed", e);
                    failed = true;
                }
            }

            @Override
            public void onDelayedRun() {
                // The result is dropped if a reset happened since this load started or the
                // fragment lost its view.
                if (seq != requestSeq || !isAdded() || getView() == null) {
                    return;
                }
                List<getIntConfig.ICloudConfigListener> tasks = new ArrayList<>();
                if (!failed) {
                    for (getIntConfig.ICloudConfigListener task : model.getTasks()) {
                        // Tasks of type 52 are never listed.
                        if (task.getTaskType() != 52) {
                            tasks.add(task);
                        }
                    }
                }
                // On failure an empty list is bound with success false.
                bindLoadResult(true, !failed, tasks);
            }
        });
    }

    /**
     * Selected again: load only if nothing is shown yet.
     */
    @Override
    public void onTabSelected() {
        if (tasks.isEmpty()) {
            loadTasks();
        }
    }

    @Override
    public String getPageName() {
        return "task_list";
    }
}
