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
public class getBooleanConfig extends forceInitBeylaId {
    private static final String TAG = "TaskListTab";

    public int cardType;
    /** bumped on every reset, so late results of an older request are dropped */
    public int requestSeq;

    public static getBooleanConfig forceInitBeylaId(String portal, int tasksTab) {
        Bundle args = new Bundle();
        args.putString("portal", portal);
        args.putInt("tasks_tab", tasksTab);
        getBooleanConfig fragment = new getBooleanConfig();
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
    public void getStringConfig(boolean clearCache) {
        if (clearCache) {
            getBeylaId((String) null);
        }
        getBooleanConfig();
    }

    /**
     * Resets the list and cancels the running load; reason is only logged.
     */
    public void getBeylaId(String reason) {
        Logger.d(TAG, "reset " + (reason == null ? "" : reason));
        requestSeq++;
        loading = false;
        onViewCreated_2.clear();
        if (getView() != null) {
            setCacheWebViewClient();
        }
    }

    @Override
    public int getLongConfig() {
        return R.layout.offerwall_task_list_empty_layout;
    }

    @Override
    public void getBooleanConfig() {
        if (loading || getView() == null) {
            return;
        }
        showLoading();
        final int seq = requestSeq;
        final int type = cardType;
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask() {
            public getIntConfig model;
            public boolean failed;

            @Override
            public void execute() {
                try {
                    model = GameHttpApi.getGameTaskItemModel(type);
                    failed = model == null || model.getCode() != 200;
                } catch (Exception e) {
                    Logger.w(TAG, "load tasks failed", e);
                    failed = true;
                }
            }

            @Override
            public void onDelayedRun() {
                if (seq != requestSeq || !isAdded() || getView() == null) {
                    return;
                }
                List<getIntConfig.ICloudConfigListener> tasks = new ArrayList<>();
                if (!failed) {
                    for (getIntConfig.ICloudConfigListener task : model.getTasks()) {
                        if (task.hasConfig() != 52) {
                            tasks.add(task);
                        }
                    }
                }
                IBeylaIdHelper(true, !failed, tasks);
            }
        });
    }

    /**
     * Selected again: load only if nothing is shown yet.
     */
    @Override
    public void HybridWebView() {
        if (onViewCreated_2.isEmpty()) {
            getBooleanConfig();
        }
    }

    @Override
    public String getHybridActivityHelper() {
        return "task_list";
    }
}
