package com.brivatix.offerwall;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.R;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;
import com.brivatix.offerwall.core.OfferwallFragmentProxy;
import com.brivatix.offerwall.ui.widget.SlidingTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import sow.s1.OfferwallTaskFragment;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native task page: OfferwallFragmentProxy's fragment in a host activity, fed by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {
    private static final String TASKS_PATH = "/activity/v1/query-task-details";
    private Application app;
    private OfferwallBackend backend;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(new Host.Stats()).build());
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void hostShowsBothTabsTheServedTasksOpensAnInstalledOneAndSwitchesChannels() throws Exception {
        backend.setTasks(new JSONArray().put(task(1, "Install Foo", "com.foo")).put(task(2, "Play Bar", "com.bar")));
        OfferwallFragmentProxy proxy = OfferwallFragmentProxy.createInstance();
        OfferwallTaskFragment page = show(proxy.getFragmentUI());

        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        SlidingTabLayout tabs = page.getView().findViewById(R.id.sliding_tab_layout);
        assertEquals(2, tabs.tabStrip.getChildCount());
        assertEquals("Tasks", ((TextView) tabs.tabStrip.getChildAt(0)).getText().toString());
        assertEquals("My tasks", ((TextView) tabs.tabStrip.getChildAt(1)).getText().toString());

        ListView list = waitForRows(page, 2);
        assertEquals("Install Foo", title(list, 0));
        assertEquals("Play Bar", title(list, 1));
        assertEquals("0", backend.calls(TASKS_PATH).get(0).body.getString("card_type"));

        ComponentName foo = Host.installLauncher(app, "com.foo");
        list.performItemClick(null, 0, 1);
        assertEquals(foo, shadowOf(app).getNextStartedActivity().getComponent());
        Host.waitFor(() -> backend.calls("/activity/v1/take-reward-by-task").size() == 1);
        JSONObject status = backend.calls("/activity/v1/take-reward-by-task").get(0).body;
        assertEquals("1", status.getString("task_id"));
        assertEquals("install_cpi", status.getString("progress"));

        assertTrue(proxy.onPageChannelChanged("my_tasks"));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(proxy.onPageChannelChanged("unknown"));
        assertEquals(1, pager.getCurrentItem());

        backend.setTasks(new JSONArray().put(task(3, "Watch Baz", "com.baz")));
        proxy.onPageVisibleChanged(true);
        list = waitForRows(page, 1);
        assertEquals("Watch Baz", title(list, 0));
        assertEquals(2, backend.calls(TASKS_PATH).size());
    }

    @Test
    public void taskListShowsTheErrorViewOfflineAndOnFailureThenRetriesIntoEmptyThenTasks() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        backend.failTasksWith(500);
        OfferwallFragmentProxy proxy = OfferwallFragmentProxy.createInstance();
        View root = show(proxy.getFragmentUI()).getView();
        Host.waitFor(() -> visible(root, R.id.retry_text));
        assertEquals("Set network", text(root, R.id.retry_text));
        root.findViewById(R.id.retry_btn).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        proxy.onPageVisibleChanged(true);
        Host.waitFor(() -> backend.calls(TASKS_PATH).size() == 2 && visible(root, R.id.retry_text));
        assertEquals("Reload", text(root, R.id.retry_text));
        assertFalse(visible(root, R.id.task_empty_text));

        backend.failTasksWith(0);
        root.findViewById(R.id.retry_btn).performClick();
        Host.waitFor(() -> visible(root, R.id.task_empty_text));
        assertFalse(visible(root, R.id.retry_text));
        assertEquals(3, backend.calls(TASKS_PATH).size());

        backend.setTasks(new JSONArray().put(task(1, "Install Foo", "com.foo")));
        ((View) root.findViewById(R.id.task_empty_text).getParent()).performClick();
        waitForRows((OfferwallTaskFragment) proxy.getFragmentUI(), 1);
        assertFalse(visible(root, R.id.task_empty_text));
    }

    @Test
    public void myTasksKeepStartedTasksPruneGivenUpOnesAndLeadBackToTheList() throws Exception {
        backend.setTasks(new JSONArray().put(task(1, "Install Foo", "com.foo")).put(task(2, "Play Bar", "com.bar")));
        OfferwallFragmentProxy proxy = OfferwallFragmentProxy.createInstance();
        assertTrue(proxy.onPageChannelChanged("my_tasks"));
        OfferwallTaskFragment page = show(proxy.getFragmentUI());
        assertEquals(1, page.viewPager.getCurrentItem());
        View myRoot = page.myTasksFragment.getView();
        Host.waitFor(() -> visible(myRoot, R.id.btn_go_tasks));
        myRoot.findViewById(R.id.btn_go_tasks).performClick();
        assertEquals(0, page.viewPager.getCurrentItem());

        ListView list = waitForRows(page, 2);
        list.performItemClick(null, 1, 2);
        assertEquals("https://play.google.com/store/apps/details?id=com.bar",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(proxy.onPageChannelChanged("my_tasks"));
        ListView mine = page.myTasksFragment.listView;
        Host.waitFor(() -> mine.getCount() == 1);
        assertEquals("Play Bar", title(mine, 0));
        assertFalse(visible(myRoot, R.id.btn_go_tasks));

        sow.bw.CpiTaskStateStore.setFlag("com.bar_remove", true);
        assertTrue(proxy.onPageChannelChanged("tasks"));
        assertTrue(proxy.onPageChannelChanged("my_tasks"));
        Host.waitFor(() -> mine.getCount() == 0 && visible(myRoot, R.id.btn_go_tasks));

        // a task started right after that prune is saved too: the reload from the file keeps it
        list.performItemClick(null, 0, 1);
        assertTrue(proxy.onPageChannelChanged("tasks"));
        assertTrue(proxy.onPageChannelChanged("my_tasks"));
        assertEquals(1, mine.getCount());
    }

    @Test
    public void cpiEventOpensTheDialogForItsState() throws Exception {
        OfferwallTaskFragment page = show(OfferwallFragmentProxy.createInstance().getFragmentUI());
        int[] states = {-1, 0, -2, 100};
        int[] titles = {R.string.offerwall_cpi_task_abort_tip, R.string.offerwall_cpi_task_open_and_add_2,
                R.string.offerwall_cpi_task_open_and_add_1, R.string.offerwall_open_fail};
        for (int i = 0; i < states.length; i++) {
            sow.bt.SdkEventBus.getInstance().post("GAME_SHOW_CPI_TASK_GO", states[i]);
            Host.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return dialog(page) != null && dialog(page).getView() != null;
            });
            sow.ay.CpiAbortTaskDialog dialog = dialog(page);
            assertEquals(states[i], dialog.taskData.state);
            assertEquals(app.getString(titles[i]),
                    ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
            if (states[i] == 100) {
                dialog.getView().findViewById(R.id.tv_confirm).performClick(); // confirm closes the open-failed one
            } else {
                dialog.dismissSafely();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, dialog(page));
        }
    }

    private OfferwallTaskFragment show(Fragment fragment) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getView());
        return (OfferwallTaskFragment) fragment;
    }

    private static ListView waitForRows(OfferwallTaskFragment page, int rows) throws Exception {
        Host.waitFor(() -> page.taskListFragment != null && page.taskListFragment.listView != null
                && page.taskListFragment.listView.getCount() == rows && !page.taskListFragment.loading);
        return page.taskListFragment.listView;
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.task_title)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean visible(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    private sow.ay.CpiAbortTaskDialog dialog(OfferwallTaskFragment page) {
        return (sow.ay.CpiAbortTaskDialog) host.get().getSupportFragmentManager().findFragmentByTag("CpiAbortTaskDialog");
    }

    private static JSONObject task(int id, String title, String pkg) throws Exception {
        return new JSONObject().put("task_id", id).put("task_type", 3).put("title", title).put("desc", "Open it")
                .put("coin", 100).put("package_name", pkg)
                .put("target", "https://play.google.com/store/apps/details?id=" + pkg)
                .put("expire_time", System.currentTimeMillis() / 1000 + 86400)
                .put("ad_info", new JSONObject().put("id", id).put("gp_url", "market://details?id=" + pkg));
    }
}
