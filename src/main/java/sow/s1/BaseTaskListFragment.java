package sow.s1;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brivatix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sow.ai.getIntConfig;
import sow.bv.SdkEventListener;
import sow.h.Logger;

/**
 * Base of the task page tabs: a list of tasks with loading, empty and error/retry views.
 */
public abstract class BaseTaskListFragment extends Fragment implements SdkEventListener {
    private static final String TAG = "TaskListBase";

    /** the task page hosting this tab */
    public sow.y.TaskTabHost host;
    /** the tasks shown */
    public final List<getIntConfig.ICloudConfigListener> tasks = new ArrayList<>();
    /**
     * Stays "" until onCreate reads the "portal" argument; stats events carry it as is.
     */
    public String portal = "";

    public ListView listView;
    public View loadingView;
    public TaskAdapter adapter;
    public LazyStubView emptyView;
    public ErrorRetryView errorView;
    /**
     * True from showLoading until bindLoadResult; while set, the progress stays up and the empty
     * view stays hidden.
     */
    public boolean loading;

    /** layout of the empty view */
    public abstract int getEmptyLayoutId();

    /** load (or reload) the tasks */
    public abstract void loadTasks();

    /** page name for stats */
    public abstract String getPageName();

    public void setHost(sow.y.TaskTabHost host) {
        this.host = host;
    }

    /**
     * The tab was selected: reload.
     */
    public void onTabSelected() {
        loadTasks();
    }

    public List<getIntConfig.ICloudConfigListener> getTasks() {
        return tasks;
    }

    /**
     * The list changed: refresh the rows, or show the empty view.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The progress stays while a load runs, even when rows are present.
        if (loadingView != null && !loading) {
            loadingView.setVisibility(View.GONE);
        }
        // The error view is hidden only once rows exist; with an empty list it stays as
        // bindLoadResult left it.
        if (errorView != null && !tasks.isEmpty()) {
            errorView.setVisible(false);
        }
        if (emptyView != null) {
            // Shown only when nothing is loading and no error view is up, so empty and error never
            // show together.
            emptyView.setVisible(tasks.isEmpty() && !loading && !isErrorShown());
        }
    }

    /**
     * The empty view was inflated; tapping it reloads.
     */
    public void onEmptyViewInflated(View emptyRoot) {
        // Tapping anywhere on the empty view reloads; overrides that call super keep this.
        emptyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTasks();
            }
        });
    }

    /** load as soon as the view exists */
    public boolean shouldLoadOnViewCreated() {
        return true;
    }

    /** show the loading progress while loading an empty list */
    public boolean shouldShowLoadingProgress() {
        return true;
    }

    @Override
    public void onEvent(String id, Object payload) {
        Logger.d(TAG, getPageName() + " event " + id);
    }

    /** the list adapter, null while the tab has no view */
    public Object getTaskAdapter() {
        return adapter;
    }

    /**
     * Binds a load result: on success the items replace (isRefresh) or extend the list;
     * on failure the error view is shown if there is nothing to show.
     */
    public void bindLoadResult(boolean isRefresh, boolean success, List<getIntConfig.ICloudConfigListener> items) {
        // Cleared first so a failed load also ends the loading state.
        loading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (!success) {
            // A failure with rows already shown keeps the old rows and shows no error.
            if (tasks.isEmpty() && errorView != null) {
                if (emptyView != null) {
                    emptyView.setVisible(false);
                }
                errorView.setVisible(true);
            }
            return;
        }
        // A refresh replaces the list; otherwise items are appended after the current rows.
        if (isRefresh) {
            tasks.clear();
        }
        if (items != null) {
            for (getIntConfig.ICloudConfigListener item : items) {
                // Null items are dropped so the adapter never hands out a null row.
                if (item != null) {
                    tasks.add(item);
                }
            }
        }
        refreshList();
    }

    /**
     * A load started: show the progress if the list is empty.
     */
    public void showLoading() {
        loading = true;
        // Progress only over an empty list; a reload over existing rows keeps them visible.
        if (shouldShowLoadingProgress() && loadingView != null && tasks.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Error and empty views stay hidden while the load runs.
        if (errorView != null) {
            errorView.setVisible(false);
        }
        if (emptyView != null) {
            emptyView.setVisible(false);
        }
    }

    public boolean isErrorShown() {
        return errorView != null && errorView.isVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument leaves portal as "".
            portal = getArguments().getString("portal", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offerwall_task_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.task_list_view);
        loadingView = view.findViewById(R.id.task_loading_view);
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openTask(adapter.getItem(position), position);
            }
        });
        // The empty and error layouts are inflated from their stubs only when first shown.
        emptyView = new LazyStubView(view, R.id.task_empty_stub, getEmptyLayoutId(), new LazyStubView.OnInflatedListener() {
            @Override
            public void onInflated(View v) {
                onEmptyViewInflated(v);
            }
        });
        // A null config makes ErrorRetryView use its default texts and icons.
        errorView = new ErrorRetryView(view, R.id.task_error_stub, R.layout.offerwall_task_error_layout,
                new ErrorRetryView.RetryListener() {
                    @Override
                    public void onInflated(View v) {
                    }

                    @Override
                    public void onRetryLoad() {
                        loadTasks();
                    }

                    // Taken when the error view found no network: it opens settings instead of
                    // reloading.
                    @Override
                    public void onRetryClick() {
                        sow.l.EventReporter.reportNetRefreshClick(portal);
                        openNetworkSettings();
                    }

                    @Override
                    public void onErrorShown() {
                        sow.l.EventReporter.sendGameCommonEvent(getPageName(), "no_network", "event_show",
                                portal, null);
                    }
                }, null);
        // When a subclass returns false, only the current rows (possibly none) are shown here.
        if (shouldLoadOnViewCreated()) {
            loadTasks();
        } else {
            refreshList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared after the view is destroyed; every method that touches them
        // checks for null first.
        listView = null;
        loadingView = null;
        adapter = null;
        emptyView = null;
        errorView = null;
        // A load pending at destroy is forgotten, so a recreated view does not start in the
        // loading state.
        loading = false;
    }

    public final void openNetworkSettings() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            // Devices without this settings screen only get a log line.
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no network settings screen");
        }
    }

    /**
     * Starts a task: opens the installed app, otherwise the task target (or its Google Play page),
     * and keeps the task in "my tasks".
     */
    public void openTask(getIntConfig.ICloudConfigListener item, int position) {
        Context context = getContext();
        if (item == null || context == null) {
            return;
        }
        String pkg = item.getPackageName();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("id", String.valueOf(item.getTaskId()));
        extras.put("type", String.valueOf(item.getTaskType()));
        extras.put("package_name", pkg);
        extras.put("row_pos", String.valueOf(position));
        // The click is reported before any branch, so it counts even when nothing opens.
        sow.l.EventReporter.sendGameCommonEvent(getPageName(), "item", "event_click", portal, extras);

        // Installed app: launch it, mark the task opened, upload the install status and stop.
        if (!TextUtils.isEmpty(pkg) && isInstalled(context, pkg)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // An installed package without a launch intent falls through to the target url.
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                sow.bw.CpiTaskStateStore.setTaskState(pkg, sow.bw.CpiTaskCompletion.STATE_OPENED);
                sow.s.CpiTaskStatusUploader.uploadStatus(String.valueOf(item.getTaskId()),
                        sow.s.CpiTaskStatusUploader.STATUS_INSTALL);
                return;
            }
        }
        String target = item.getTarget();
        if (TextUtils.isEmpty(target) && !TextUtils.isEmpty(pkg)) {
            target = "market://details?id=" + pkg;
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.offerwall_open_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the activity started; the task gets state 1, hasConfig gets the click
        // time in milliseconds, and the task goes to "my tasks".
        if (!TextUtils.isEmpty(pkg)) {
            sow.bw.CpiTaskStateStore.setTaskState(pkg, 1);
            item.hasConfig = System.currentTimeMillis();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The view model is activity-scoped, so MyTasksFragment in the same activity sees
                // the added task.
                new ViewModelProvider(activity).get(sow.ai.TaskViewModel.class).addMyTask(item);
            }
        }
    }

    /**
     * Only NameNotFoundException means not installed; other exceptions reach the caller.
     */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rows of the task list.
     */
    public class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public getIntConfig.ICloudConfigListener getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getTaskId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Rows are recycled; every field is set on each bind so no value from another task
            // remains.
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.offerwall_task_list_item, parent, false);
            }
            getIntConfig.ICloudConfigListener item = getItem(position);
            ((TextView) row.findViewById(R.id.task_title)).setText(item.title);
            TextView desc = row.findViewById(R.id.task_desc);
            desc.setText(item.desc);
            desc.setVisibility(TextUtils.isEmpty(item.desc) ? View.GONE : View.VISIBLE);
            TextView coin = row.findViewById(R.id.task_coin);
            // Coins show as "+N", e.g. 20 -> "+20"; zero or less hides the badge.
            coin.setText(item.coin > 0 ? "+" + item.coin : "");
            coin.setVisibility(item.coin > 0 ? View.VISIBLE : View.GONE);
            String pkg = item.getPackageName();
            // Only state -4 shows the done label; an empty pkg always shows "go".
            boolean done = !TextUtils.isEmpty(pkg) && sow.bw.CpiTaskStateStore.getTaskState(pkg) == -4;
            ((TextView) row.findViewById(R.id.task_action)).setText(
                    done ? R.string.offerwall_task_item_done : R.string.offerwall_task_item_go);
            return row;
        }
    }
}
