package com.brivatix.offerwall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import com.brivatix.R;
import com.brivatix.hybrid.ui.HybridLocalActivity;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;
import com.brivatix.offerwall.notify.NotifyAlarmReceive;
import com.brivatix.offerwall.notify.bridge.DailyCoinMiddleActivity;
import com.brivatix.offerwall.notify.bridge.GPMiddleActivity;
import com.brivatix.offerwall.notify.bridge.OpenMiddleActivity;
import com.brivatix.offerwall.notify.bridge.PkgAZMiddleActivity;
import com.brivatix.offerwall.notify.bridge.UsagePermissionMiddleActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import sow.ag.NotifyAlarmScheduler;
import sow.ag.NotifyConfigHelper;
import sow.by.CloudConfig;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm notifications, notification clicks and OfferWallSdk.parseOfferWallIntent. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private static final String PKG = "com.example.game";
    private Application app;
    private OfferwallBackend backend;
    private NotificationManager nm;
    private AlarmManager alarms;
    private final Host.Stats stats = new Host.Stats();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        NotifyConfigHelper.taskInfoStore = null;
        NotifyConfigHelper.cloudConfigStore = null;
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats).build());
        Host.waitFor(() -> stats.last("OW_Login") != null);
        nm = app.getSystemService(NotificationManager.class);
        alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // usage access not granted yet: the usage push asks for it
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    @After
    public void tearDown() {
        if (NotifyAlarmScheduler.handlerThread != null) {
            NotifyAlarmScheduler.handlerThread.quit();
            NotifyAlarmScheduler.handlerThread = null;
        }
        backend.stop();
    }

    private void receive(String action, int count) {
        Intent intent = new Intent(action);
        if (count > 0) {
            intent.putExtra("notify_extra_count_param", count);
        }
        new NotifyAlarmReceive().onReceive(app, intent);
    }

    /** The pkg-az push's info comes from its scheduler: install of an offer's app, then its alarm fires. */
    private void schedulePkgAzAndFire() {
        sow.ak.PkgAzAlarmScheduler.schedule(PKG, "77");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void assertPosted(int id, String channel, int layout, Class<?> middle, String type) {
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull("notification " + id, n);
        assertEquals(channel, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(channel));
        assertEquals(layout, n.contentView.getLayoutId());
        assertTrue(shadowOf(n.contentIntent).isActivity());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(middle.getName(), tap.getComponent().getClassName());
        assertEquals(type, tap.getStringExtra("ow_notify_type"));
    }

    private int count(String event) {
        synchronized (stats) {
            return Collections.frequency(stats.events, event);
        }
    }

    private Intent tap(int notifyId) {
        return shadowOf(shadowOf(nm).getNotification(notifyId).contentIntent).getSavedIntent();
    }

    @Test
    public void eachAlarmActionPostsItsNotificationInTheBackground() {
        assertTrue(sow.e.ActivityLifecycleTracker.getInstance().isInBackground());

        receive("notify_alarm_manager_receive", 0);
        assertPosted(400021, "ow_push_notification_id", R.layout.offerwall_push_notify, GPMiddleActivity.class, "1");
        assertEquals("push/gp_back1/x", stats.last("show_ve").get("pve_cur"));
        assertEquals("true", stats.last("show_ve").get("is_background"));

        receive("notify_alarm_usage_manager_receive", 0);
        assertPosted(400022, "ow_push_notification_id", R.layout.offerwall_push_notify, UsagePermissionMiddleActivity.class, "2");
        assertEquals("push/usage_back/x", stats.last("show_ve").get("pve_cur"));

        receive("notify_alarm_daily_coin_receive", 0);
        assertPosted(400011, "ow_coin_notification_id", R.layout.offerwall_daily_coin_notify, DailyCoinMiddleActivity.class, "3");
        assertEquals("push/daily_coin/x", stats.last("show_ve").get("pve_cur"));

        receive("notify_alarm_recall_user_receive", 0);
        assertPosted(400024, "ow_push_notification_id", R.layout.offerwall_push_notify, OpenMiddleActivity.class, "4");
        assertEquals("push/app_back1/x", stats.last("show_ve").get("pve_cur"));

        schedulePkgAzAndFire();
        assertPosted(400025, "ow_push_notification_id", R.layout.offerwall_push_notify, PkgAZMiddleActivity.class, "5");
        HashMap<String, String> pkgAz = stats.last("show_ve");
        assertEquals("push/pkgadd_back/x", pkgAz.get("pve_cur"));
        assertEquals(PKG, pkgAz.get("pkg_name"));
        assertEquals("77", pkgAz.get("taskid"));
        assertEquals("push_pkg_add", stats.last("show_push_before").get("portal"));

        assertEquals(5, count("show_ve"));
        assertEquals(5, shadowOf(nm).size());
    }

    @Test
    public void inTheForegroundTheGpBackAndRecallPushesAreCancelled() {
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(sow.e.ActivityLifecycleTracker.getInstance().isInBackground());

        receive("notify_alarm_manager_receive", 2);
        receive("notify_alarm_recall_user_receive", 2);
        assertNull(shadowOf(nm).getNotification(400021));
        assertNull(shadowOf(nm).getNotification(400024));
        assertEquals("false", stats.last("notify_show_canceled").get("is_background"));
        assertTrue(stats.last("notify_show_canceled").get("reason").contains("foreground"));
        assertTrue(stats.last("notify_recall_show_canceled").get("reason").contains("foreground"));
        assertEquals(0, count("show_ve"));

        // the daily coin push does not depend on the app state
        receive("notify_alarm_daily_coin_receive", 0);
        assertNotNull(shadowOf(nm).getNotification(400011));
    }

    @Test
    public void withoutNotificationPermissionNothingIsPostedAndItIsReported() {
        shadowOf(app).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(nm).setNotificationsEnabled(false);

        receive("notify_alarm_manager_receive", 0);
        assertEquals("no permission", stats.last("notify_show_no_permission").get("reason"));
        receive("notify_alarm_recall_user_receive", 0);
        assertNotNull(stats.last("notify_recall_show_no_permission"));
        receive("notify_alarm_daily_coin_receive", 0);
        assertNotNull(stats.last("notify_show_daily_coin_no_permission"));
        receive("notify_alarm_usage_manager_receive", 0);
        assertEquals("no permission", stats.last("notify_usage_show_canceled").get("reason"));
        schedulePkgAzAndFire();
        assertEquals(PKG, stats.last("notify_show_no_permission").get("pkg_name"));

        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, count("show_ve"));
        assertEquals(0, count("notify_show_has_permission") + count("notify_recall_show_has_permission"));

        // with usage access granted, the usage push has nothing to ask for
        shadowOf(nm).setNotificationsEnabled(true);
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        receive("notify_alarm_usage_manager_receive", 0);
        assertNull(shadowOf(nm).getNotification(400022));
        assertTrue(stats.last("notify_usage_show_canceled").get("reason").contains("granted"));
    }

    @Test
    public void gpJumpSchedulesTheGpBackAlarmsAtTheConfiguredDelays() throws Exception {
        CloudConfig.putString(app, "ow_notify_delay_time_config", new JSONObject().put("jump_gp_push_key", "2,5").toString());
        ShadowAlarmManager.setCanScheduleExactAlarms(false);

        NotifyAlarmScheduler.startNotifyPull();
        assertEquals("push_jump_gp", stats.last("show_push_before").get("portal"));
        Host.waitFor(() -> !backend.calls("/api/v2/pushevent/start").isEmpty());
        assertEquals(1, backend.calls("/api/v2/pushevent/start").get(0).body.getInt("event_source"));

        // after 2 s the first alarm is set at once (delay 2 s - 2 s); without exact-alarm access it is inexact
        Host.waitFor(() -> NotifyAlarmScheduler.sendCount.get() == 1);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(stats.last("notify_create_alarm_no_permission"));
        assertEquals(AlarmManager.RTC, first.type);
        assertTrue(first.allowWhileIdle);
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, first.getWindowLengthMs());
        Intent fired = shadowOf(first.operation).getSavedIntent();
        assertEquals(NotifyAlarmReceive.class.getName(), fired.getComponent().getClassName());
        assertEquals("notify_alarm_manager_receive", fired.getAction());
        assertEquals(1, fired.getIntExtra("notify_extra_count_param", 0));

        // the second one 3 s later (5 s - 2 s), exact now; then the chain stops at the number of delays
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Host.waitFor(() -> NotifyAlarmScheduler.sendCount.get() == 2);
        ShadowAlarmManager.ScheduledAlarm second = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, second.getWindowLengthMs());
        Intent secondIntent = shadowOf(second.operation).getSavedIntent();
        assertEquals(2, secondIntent.getIntExtra("notify_extra_count_param", 0));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        shadowOf(NotifyAlarmScheduler.handlerThread.getLooper()).idle();
        assertEquals(2, NotifyAlarmScheduler.sendCount.get());

        // the alarm brings its push count to the notification's report
        shadowOf(alarms).fireAlarm(second);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("push/gp_back2/x", stats.last("show_ve").get("pve_cur"));
    }

    @Test
    public void tappingANotificationOpensTheOfferwallWithItsTypeAndFinishes() {
        receive("notify_alarm_manager_receive", 0);
        Activity middle = Robolectric.buildActivity(GPMiddleActivity.class, tap(400021)).create().get();

        Intent started = shadowOf(middle).getNextStartedActivity();
        assertEquals(HybridLocalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ow_notify_type"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(started.hasExtra("INTENT_TAG_CONFIG"));
        assertTrue(middle.isFinishing());
    }

    @Test
    public void parseOfferWallIntentRecordsTheClickOnce() {
        receive("notify_alarm_recall_user_receive", 3);
        assertEquals("push/app_back3/x", stats.last("show_ve").get("pve_cur"));
        Activity middle = Robolectric.buildActivity(OpenMiddleActivity.class, tap(400024)).create().get();
        Intent offerwallIntent = shadowOf(middle).getNextStartedActivity();

        OfferWallSdk.parseOfferWallIntent(app, offerwallIntent);
        HashMap<String, String> click = stats.last("click_ve");
        assertEquals("push_back_app", click.get("portal"));
        assertEquals("push/app_back3/x", click.get("pve_cur"));
        assertEquals("4", NotifyConfigHelper.getNotifyType(app));
        assertTrue(NotifyConfigHelper.hasClickedNotification(app, "4"));

        OfferWallSdk.parseOfferWallIntent(app, offerwallIntent);
        assertEquals(1, count("click_ve"));
    }
}
