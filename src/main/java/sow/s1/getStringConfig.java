package sow.s1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brivatix.R;

import sow.ai.onSpecialEvent;

/**
 * 任务
 */

public class getStringConfig extends forceInitBeylaId {

    public interface OnTasksClickListener {
        void onTasksClick();
    }

    public OnTasksClickListener listener;
    public onSpecialEvent viewModel;

    public static getStringConfig newInstance(String portal, int tasksTab) {
        Bundle args = new Bundle();
        args.putString("portal", portal);
        args.putInt("tasks_tab", tasksTab);
        getStringConfig fragment = new getStringConfig();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(onSpecialEvent.class);
        if (viewModel.setConfig() != null) {
            viewModel.setConfig().observe(this, missions -> {
                if (onActivityResult() != null) {
                    IBeylaIdHelper(true, true, missions);
                }
            });
        }

        sow.bt.SdkEventBus.getInstance().register("LKEY_REWARD_DIALOG", this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        HybridWebView();
    }

    @Override
    public void onDestroy() {
        sow.bt.SdkEventBus.getInstance().unregister("LKEY_REWARD_DIALOG", this);
        super.onDestroy();
    }

    @Override
    public int getLongConfig() {
        return R.layout.offerwall_my_tasks_empty_layout;
    }

    @Override
    public void setConfig(View view) {
        super.setConfig(view);
        view.findViewById(R.id.btn_go_tasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTasksClick();
                }
            }
        });
    }

    @Override
    public void getBooleanConfig() {
        reloadTasks();
    }

    @Override
    public void HybridWebView() {
        reloadTasks();
    }

    @Override
    public boolean onConfigurationChanged() {
        return false;
    }

    @Override
    public boolean setProgress() {
        return false;
    }

    @Override
    public void onEvent(String id, Object payload) {
        super.onEvent(id, payload);
        if (TextUtils.equals(id, "LKEY_REWARD_DIALOG")) {
            // 清空缓存后重新刷新
            onViewCreated_2.clear();
            HybridWebView();
        }
    }

    @Override
    public String getHybridActivityHelper() {
        return "my_task";
    }


    public void reloadTasks() {
        if (viewModel != null) {
            viewModel.ICloudConfigListener();
        }
    }

    public void setListener(OnTasksClickListener listener) {
        this.listener = listener;
    }

}
