/*
 * Hosts a two-page tabbed pager, a task list page and a "my tasks" page, linking a sliding tab
 * strip to a ViewPager whose adapter builds each child fragment lazily and then caches it. A tab
 * can be requested by id before or after the view exists: before, the id is stored in the
 * arguments under "selected_channel" and applied by selectInitialTab at the end of initViews.
 * Refreshes go through refreshTasks, limited to one per second, and reach the task list child.
 * While the fragment is created it listens on the SDK event bus for a CPI-task event and shows an
 * abort dialog after a delay. Tab shows and clicks are reported under a source name taken from an
 * override, the mission origin, or "task".
 */
package sow.s1;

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

public class OfferwallTaskFragment extends Fragment implements sow.y.TaskTabHost {
    private static final String TAB_TASK_LIST = "tasks";
    private static final String TAB_MY_TASKS = "my_tasks";

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Rebuilt in initViews; its order fixes page 0 as the task list and page 1 as my tasks, which
     * selectTabByName, selectInitialTab and trackTabEvent rely on.
     */
    public final List<sow.ai.TaskTabInfo> tabs = new ArrayList<>();

    /**
     * Set by the adapter's getItem on first use and then reused, so later getItem calls return
     * these same instances.
     */
    public TaskListFragment taskListFragment;
    public MyTasksFragment myTasksFragment;

    /**
     * Overwritten from the "game_mission_from" argument and may become null if that key is absent;
     * getSourceName treats null and empty alike.
     */
    public String missionFrom = "";


    /**
     * Acts only on "GAME_SHOW_CPI_TASK_GO"; the payload must be an Integer, used as the dialog
     * state, and both it and visibility are checked after the 500 ms delay, so a fragment hidden
     * meanwhile shows nothing.
     */
    public final sow.bv.SdkEventListener gameCpiListener = (event, data) -> {
        if (event.equals("GAME_SHOW_CPI_TASK_GO")) {
            sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask(500L) {
                @Override
                public void onDelayedRun() {
                    if (!OfferwallTaskFragment.this.isVisible() || !(data instanceof Integer)) {
                        return;
                    }
                    sow.ay.CpiAbortTaskDialog.newInstance()
                            .setData(new sow.ay.CpiTaskDialog.CpiTaskDialogData().setType(4)
                                    .setState((int) data)).showIn(OfferwallTaskFragment.this.getActivity());
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            missionFrom = getArguments().getString("game_mission_from");
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus drops this listener when the fragment
        // is destroyed.
        sow.bt.SdkEventBus.getInstance().register("GAME_SHOW_CPI_TASK_GO", gameCpiListener);
    }

    @Override
    public void onDestroy() {
        sow.bt.SdkEventBus.getInstance().unregister("GAME_SHOW_CPI_TASK_GO", gameCpiListener);
        super.onDestroy();
    }

    public int getLayoutId() {
        return R.layout.offerwall_task_fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public int getCurrentTabIndex() {
        // Returns -1 while no view has been built.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    /**
     * Returns whether the channel is a known tab id; for example "my_tasks" before onViewCreated
     * is saved in the arguments, returns true, and initViews later moves the pager to page 1.
     * Unknown ids are saved too but never select anything.
     */
    public boolean selectTabByName(String channel) {
        if (viewPager == null) {
            if (getArguments() != null) {
                getArguments().putString("selected_channel", channel);
            }
            return TAB_MY_TASKS.equals(channel) || TAB_TASK_LIST.equals(channel);
        }
        if (TAB_MY_TASKS.equals(channel)) {
            viewPager.setCurrentItem(1);
            return true;
        }
        if (TAB_TASK_LIST.equals(channel)) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    /**
     * Only becoming visible triggers a refresh; passing false does nothing.
     */
    public void setVisible(boolean visible) {
        if (visible && isAdded()) {
            refreshTasks(false);
        }
    }

    /**
     * Time of the last refresh that passed the throttle.
     */
    public long lastToggleTime = 0L;

    public void refreshTasks(final boolean clearCache) {
        // A call within 1000 ms of the last accepted one, say 400 ms later, returns at once,
        // dropping its cache clear as well.
        if (System.currentTimeMillis() - lastToggleTime < 1000) {
            return;
        }
        lastToggleTime = System.currentTimeMillis();

        // Clearing first empties both children so the refresh starts from empty lists.
        if (clearCache) {
            clearTasks();
        }

        if (taskListFragment != null) {
            taskListFragment.refresh(clearCache);
        }
    }

    public final void initViews(@NonNull View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.sliding_tab_layout);

        sow.ai.TaskTabInfo taskListTab = new sow.ai.TaskTabInfo(TAB_TASK_LIST, getString(R.string.offerwall_task_tab_task_list), "");
        sow.ai.TaskTabInfo myTasksTab = new sow.ai.TaskTabInfo(TAB_MY_TASKS, getString(R.string.offerwall_task_tab_my_task), "");
        tabs.clear();
        tabs.add(taskListTab);
        tabs.add(myTasksTab);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs, getSourceName());
        viewPager.setAdapter(pagerAdapter);

        // 此处缓存两个Fragment,避免重复加载
        viewPager.setOffscreenPageLimit(2);
        // getItem returns the cached children, so onTabSelected reaches the live page fragment
        // rather than a fresh one.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof BaseTaskListFragment) {
                    ((BaseTaskListFragment) fragment).onTabSelected();
                }
            }
        });
        tabLayout.setClipPaddingLeft(0);
        tabLayout.setViewPager(viewPager);
        // Tapping a tab reports a click event for its position.
        tabLayout.setOnTabReselectedListener(new SlidingTabLayout.getStringConfig() {
            @Override
            public void ICloudConfigListener(int position) {
                trackTabEvent(position, "event_click");
            }
        });
        // Page 0 is reported shown as soon as the view is built, even if selectInitialTab then
        // moves to page 1.
        trackTabEvent(0, "event_show");

        // Runs after setViewPager so a jump to page 1 is reflected in the tab strip.
        selectInitialTab();
    }

    /**
     * 清理缓存的数据
     */

    public final void clearTasks() {
        TaskListFragment taskListFragment = this.taskListFragment;
        if (taskListFragment != null) {
            taskListFragment.reset(null);
        }
        sow.s1.BaseTaskListFragment myTasksFragment = this.myTasksFragment;
        // Skipped when the my-tasks child hasn't been created yet or has no list; otherwise its
        // list is emptied in place and redrawn.
        if (myTasksFragment != null && myTasksFragment.getTasks() != null) {
            myTasksFragment.getTasks().clear();
            this.myTasksFragment.refreshList();
        }
    }

    public TabPagerAdapter pagerAdapter;

    @NonNull
    public final String getSourceName() {
        // Precedence: a non-empty override wins, then a non-empty missionFrom, then "task"; e.g.
        // missionFrom "daily" with no override yields "daily".
        String sourceName = !TextUtils.isEmpty(missionFrom) ? missionFrom : "task";
        if (!TextUtils.isEmpty(sow.ai.TaskSourceOverride.getSource())) {
            sourceName = sow.ai.TaskSourceOverride.getSource();
        }
        return sourceName;
    }

    public final void trackTabEvent(int tabPosition, String action) {
        HashMap<String, String> extras = new HashMap<>();
        // Positions other than 0 and 1 are sent without a name.
        if (tabPosition == 0) {
            extras.put("name", "task_list");
        } else if (tabPosition == 1) {
            extras.put("name", "my_task");
        }
        extras.put("content_type", "new_make_money");
        sow.l.EventReporter.sendGameCommonEvent("task", "tab", action, getSourceName(), extras);
    }

    public final void selectInitialTab() {
        // A missing key gives null, which the equals below handles; only "my_tasks" changes the
        // page, since page 0 is the default.
        String channel = getArguments() == null ? "" : getArguments().getString("selected_channel");
        if (TAB_MY_TASKS.equals(channel)) {
            viewPager.setCurrentItem(1);
        }
    }

    public class TabPagerAdapter extends sow.aw.TabFragmentPagerAdapter {
        public final String sourceName;

        /**
         * The source name is fixed when initViews creates the adapter, so children built later
         * still get that value.
         */
        public TabPagerAdapter(FragmentManager fm, List<sow.ai.TaskTabInfo> tabs, String sourceName) {
            super(fm, tabs);
            this.sourceName = sourceName;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            sow.ai.TaskTabInfo tab = getTab(position);
            if (tab.getId().equals(TAB_TASK_LIST)) {
                if (taskListFragment == null) {
                    taskListFragment = TaskListFragment.newInstance(sourceName, 0);
                    taskListFragment.setHost(OfferwallTaskFragment.this);
                }
                return taskListFragment;
            } else if (tab.getId().equals(TAB_MY_TASKS)) {
                if (myTasksFragment == null) {
                    myTasksFragment = MyTasksFragment.newInstance(sourceName, 1);
                    // Lets the my-tasks child switch the pager back to the task list page.
                    myTasksFragment.setListener(() -> viewPager.setCurrentItem(0));
                    myTasksFragment.setHost(OfferwallTaskFragment.this);
                }
                return myTasksFragment;
            } else {
                // Any other tab id gets an empty placeholder fragment.
                return new Fragment();
            }
        }
    }

    public static OfferwallTaskFragment newInstance() {
        OfferwallTaskFragment fragment = new OfferwallTaskFragment();
        // An empty bundle guarantees getArguments is non-null, so selectTabByName can store a
        // channel before the view exists.
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
