/*
 * Hosts a two-tab pager with a task list and a my-tasks page, and routes refreshes, tab tracking
 * and a delayed CPI task launch through them. onCreate reads the source argument and registers
 * eventListener, then onViewCreated builds the tabs, adapter and tab strip in initViews. The inner
 * adapter creates each child page lazily and stores it in the outer fields. clearTasks and refresh
 * work through those fields, so they do nothing to a page until the adapter has built it.
 */
package sow.q1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.R;
import com.brivatix.offerwall.ui.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sow.bv.SdkEventListener;
import sow.v.getLongConfig;

public class TaskFragment extends Fragment implements getLongConfig {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public TasksPagerAdapter pagerAdapter;
    public getIntConfig taskListFragment;
    public hasConfig myTasksFragment;
    /**
     * Tab descriptors in pager order: index 0 is "tasks" and index 1 is "my_tasks", rebuilt on
     * each initViews.
     */
    public final List<sow.ad.getBeylaId> tabList = new ArrayList<>();
    public String sourceFrom = "";
    /**
     * Starts at 0 so the first refresh always passes the one-second throttle.
     */
    public long lastRefreshTime = 0;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    /**
     * The stage parameter is forwarded as the pager-builder value and must be an Integer, or the
     * cast inside the task throws.
     */
    public final SdkEventListener eventListener = (action, stage) -> {
        // Opens the CPI task view after a short delay while this fragment is visible
        if (action.equals("GAME_SHOW_CPI_TASK_GO")) {
            sow.e.BackgroundTask.ICloudConfigListener().forceInitBeylaId(new sow.e.getBeylaId.forceInitBeylaId(500L) {
                @Override
                public void getBeylaId() {
                    // The delay can outlast the fragment's visibility, so a hidden or detached
                    // fragment skips the launch instead of using a null activity.
                    if (!TaskFragment.this.isVisible()) return;
                    sow.ar.getBeylaId adGoTypeMaker = (sow.ar.getBeylaId) sow.ar.HybridWebCache.getStringConfig();
                    sow.ar.getBeylaId.forceInitBeylaId goBuilder = new sow.ar.getBeylaId.forceInitBeylaId().forceInitBeylaId(4)
                            .getBeylaId((Integer) stage);
                    adGoTypeMaker.IBeylaIdHelper(goBuilder).forceInitBeylaId(getActivity());
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // getString can return null here; resolveSource treats null like empty and falls back
            // to "task".
            sourceFrom = args.getString("game_mission_from");
        }
        // sourceFrom is read before super.onCreate so it is already set when the view is later
        // built from it.
        super.onCreate(savedInstanceState);
        // Registers under the same action string the listener checks, so only this action reaches
        // the delayed launch.
        sow.bv.setConfig.ICloudConfigListener().setConfig("GAME_SHOW_CPI_TASK_GO", eventListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public int getLayoutId() {
        return R.layout.offerwall_task_fragment;
    }

    public final void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        sow.ad.getBeylaId taskListTab = new sow.ad.getBeylaId("tasks", getString(R.string.offerwall_task_tab_task_list), "");
        sow.ad.getBeylaId myTasksTab = new sow.ad.getBeylaId("my_tasks", getString(R.string.offerwall_task_tab_my_task), "");
        tabList.clear();
        tabList.add(taskListTab);
        tabList.add(myTasksTab);
        // resolveSource is evaluated once here, so the adapter keeps that source even if the
        // global value changes later.
        pagerAdapter = new TasksPagerAdapter(getChildFragmentManager(), tabList, resolveSource());
        viewPager.setAdapter(pagerAdapter);
        // With exactly two tabs, a limit of 2 keeps both child pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached child for known tabs, so this notifies the live page
                // rather than a new one.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof getBeylaId) {
                    ((getBeylaId) fragment).a();
                }
            }
        });
        tabLayout.setClipPaddingLeft(0);
        tabLayout.setViewPager(viewPager);
        // Re-tapping an already selected tab reports a click event for that tab position.
        tabLayout.setOnTabReselectedListener(new SlidingTabLayout.getStringConfig() {
            @Override
            public void setConfig(int position) {
                trackTab(position, "event_click");
            }
        });
        // The show event is always reported for tab 0, even if applySelectedChannel then switches
        // to tab 1.
        trackTab(0, "event_show");
        applySelectedChannel();
    }

    public final void clearTasks() {
        if (taskListFragment != null) taskListFragment.getBeylaId(null);
        // The my-tasks page is cleared only when both the page and its HybridWebView() result
        // exist.
        if (myTasksFragment != null && myTasksFragment.HybridWebView() != null) {
            myTasksFragment.HybridWebView().clear();
            myTasksFragment.setHybridWebViewClient();
        }
    }

    public int getCurrentTabIndex() {
        // Returns -1 before initViews has assigned the pager.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    /**
     * Assumes initViews has run, since viewPager is dereferenced without a null check.
     */
    public boolean selectTab(String channel) {
        if ("my_tasks".equals(channel)) {
            viewPager.setCurrentItem(1);
            return true;
        }
        return false;
    }

    public void refresh(boolean userAction) {
        // Throttle example: last refresh at 10,000 ms and a call at 10,600 ms gives 600 < 1000, so
        // it is ignored; a call at 11,000 ms proceeds.
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            return;
        }

        lastRefreshTime = System.currentTimeMillis();

        // Only a user-triggered refresh clears current data first; the flag is still passed on to
        // the task list either way.
        if (userAction) {
            clearTasks();
        }
        if (taskListFragment != null) {
            taskListFragment.getIntConfig(userAction);
        }
    }

    public final String resolveSource() {
        // A non-empty global value overrides the argument: with sourceFrom null and an empty
        // global value, the result is "task".
        String s = !TextUtils.isEmpty(sourceFrom) ? sourceFrom : "task";
        if (!TextUtils.isEmpty(sow.ad.setConfig.IBeylaIdHelper())) {
            s = sow.ad.setConfig.IBeylaIdHelper();
        }
        return s;
    }

    public final void trackTab(int tabPosition, String subEvent) {
        HashMap<String, Object> options = new HashMap<>();
        // Positions other than 0 or 1 send the event without a "name" entry.
        if (tabPosition == 0) {
            options.put("name", "task_list");
        } else if (tabPosition == 1) {
            options.put("name", "my_task");
        }
        options.put("content_type", "new_make_money");
        sow.o.getStringConfig.ICloudConfigListener(
                "task",
                "tab",
                subEvent,
                resolveSource(),
                options);
    }

    public final void applySelectedChannel() {
        Bundle args = getArguments();
        // A missing bundle or key gives no match, so the pager stays on its first tab.
        String channelName = args == null ? "" : args.getString("selected_channel");
        if ("my_tasks".equals(channelName)) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Maps each tab id to a child page, creating it once and caching it in the outer fragment's
     * fields.
     */
    public class TasksPagerAdapter extends sow.aq.forceInitBeylaId {
        public final String sourceName;

        public TasksPagerAdapter(FragmentManager fm, List<sow.ad.getBeylaId> dataList, String sourceName) {
            super(fm, dataList);
            this.sourceName = sourceName;
        }

        @NonNull
        public Fragment getItem(int position) {
            sow.ad.getBeylaId tab = IBeylaIdHelper(position);
            // Routes by tab id rather than position, so reordering tabList does not swap the
            // pages.
            if (tab.getBeylaId().equals("tasks")) {
                if (taskListFragment == null) {
                    // Cached after the first call, so later getItem calls and refresh share this
                    // one instance.
                    taskListFragment = getIntConfig.forceInitBeylaId(sourceName, 0);
                    taskListFragment.forceInitBeylaId(TaskFragment.this);
                }
                return taskListFragment;
            } else if (tab.getBeylaId().equals("my_tasks")) {
                if (myTasksFragment == null) {
                    myTasksFragment = hasConfig.forceInitBeylaId(sourceName, 1);
                    // Gives the my-tasks page a way to send the user back to the task-list tab.
                    myTasksFragment.ICloudConfigListener(
                            () -> viewPager.setCurrentItem(0));
                    myTasksFragment.forceInitBeylaId(TaskFragment.this);
                }
                return myTasksFragment;
            }
            // Unknown tab ids get a fresh empty fragment on every call, with nothing cached.
            return new Fragment();
        }
    }

}
