/*
 * A task-list page that reloads through an activity-scoped TaskViewModel instead of loading by
 * itself. onCreate observes the view model's task LiveData and passes each update to
 * bindLoadResult. loadTasks, onTabSelected, onResume and the reward-dialog event all lead to
 * reloadAndMarkMyTasks. It registers for "LKEY_REWARD_DIALOG" on the event bus in onCreate and
 * unregisters in onDestroy. Its empty view has a button that reports to an outside
 * OnTasksClickListener.
 */
package sow.s1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brivatix.R;

import sow.ai.TaskViewModel;

/**
 * 任务
 */

public class MyTasksFragment extends BaseTaskListFragment {

    public interface OnTasksClickListener {
        void onTasksClick();
    }

    public OnTasksClickListener listener;
    public TaskViewModel viewModel;

    /**
     * The portal and tab values travel in the arguments Bundle under the keys "portal" and
     * "tasks_tab".
     */
    public static MyTasksFragment newInstance(String portal, int tasksTab) {
        Bundle args = new Bundle();
        args.putString("portal", portal);
        args.putInt("tasks_tab", tasksTab);
        MyTasksFragment fragment = new MyTasksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share one TaskViewModel;
        // getActivity must be non-null here.
        viewModel = new ViewModelProvider(getActivity()).get(TaskViewModel.class);
        if (viewModel.getMyTasks() != null) {
            // The observer is tied to the fragment lifecycle; an update that arrives before the
            // adapter exists is dropped, not queued.
            viewModel.getMyTasks().observe(this, missions -> {
                if (getTaskAdapter() != null) {
                    bindLoadResult(true, true, missions);
                }
            });
        }

        sow.bt.SdkEventBus.getInstance().register("LKEY_REWARD_DIALOG", this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for fresh data, so returning to the page always triggers a reload.
        onTabSelected();
    }

    @Override
    public void onDestroy() {
        sow.bt.SdkEventBus.getInstance().unregister("LKEY_REWARD_DIALOG", this);
        super.onDestroy();
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.offerwall_my_tasks_empty_layout;
    }

    @Override
    public void onEmptyViewInflated(View view) {
        super.onEmptyViewInflated(view);
        view.findViewById(R.id.btn_go_tasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set, the button does nothing.
                if (listener != null) {
                    listener.onTasksClick();
                }
            }
        });
    }

    @Override
    public void loadTasks() {
        reloadTasks();
    }

    @Override
    public void onTabSelected() {
        reloadTasks();
    }

    /**
     * With automatic loading turned off, the onResume reload is what fetches the data.
     */
    @Override
    public boolean shouldLoadOnViewCreated() {
        return false;
    }

    @Override
    public boolean shouldShowLoadingProgress() {
        return false;
    }

    @Override
    public void onEvent(String id, Object payload) {
        super.onEvent(id, payload);
        if (TextUtils.equals(id, "LKEY_REWARD_DIALOG")) {
            // 清空缓存后重新刷新
            tasks.clear();
            onTabSelected();
        }
    }

    @Override
    public String getPageName() {
        return "my_task";
    }


    /**
     * Does nothing until onCreate has assigned the view model.
     */
    public void reloadTasks() {
        if (viewModel != null) {
            viewModel.reloadAndMarkMyTasks();
        }
    }

    public void setListener(OnTasksClickListener listener) {
        this.listener = listener;
    }

}
