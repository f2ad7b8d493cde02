package com.brivatix.offerwall;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.brivatix.ads.base.IStats;
import com.brivatix.offerwall.core.OfferwallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.OfferwallBackend;

import static org.robolectric.Shadows.shadowOf;

/** What a host app does around the SDK in the tests: its manifest values, stats sink, listener; waiting. */
public final class Host {
    private Host() {
    }

    /** A new app process: the SDK's per-process state starts empty. */
    public static void freshProcess() {
        sow.x.GameHostHelper.initStarted.set(false);
        sow.x.GameHostHelper.hostOverrides.clear();
        sow.e.ActivityLifecycleTracker.instance = null;
        sow.e.ActivityLifecycleTracker.appInitialized.set(false);
        sow.e.ActivityLifecycleTracker.appInitListeners.clear();
        sow.m.ConfigManager.instance = null;
        sow.m.ConfigManager.cachedConfigTag = null;
        sow.l.TongDunHelper.instance = null;
        sow.l.BlackBoxSource.provider = null;
        sow.bw.GaidHelper.gaid = null;
        sow.ag.NotifyAlarmScheduler.sendCount.set(0);
    }

    /** The host's manifest meta-data (e.g. PARTNER_CODE, which turns TongDun on). */
    public static void metaData(Application app, String key, String value) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(key, value);
    }

    /** Installs an app {@code pkg} whose launcher activity is {@code pkg}.Main, and returns that activity. */
    public static ComponentName installLauncher(Application app, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** Points the SDK's cloud config at the stand-in backend (keys ow_urls and cfg_host_ex of the config store). */
    public static void pointAt(Application app, OfferwallBackend backend) throws Exception {
        sow.s.CloudConfigStore store = new sow.s.CloudConfigStore();
        store.setConfig(app, "ow_urls", new org.json.JSONObject().put("config", backend.configUrl()).toString());
        store.setConfig(app, "cfg_host_ex", new org.json.JSONObject().put("game_api", backend.baseUrl()).toString());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class Stats implements IStats {
        public final List<String> events = new ArrayList<>();
        public final List<HashMap<String, String>> infos = new ArrayList<>();

        @Override
        public synchronized void onEvent(android.content.Context context, String event, HashMap<String, String> info) {
            events.add(event);
            infos.add(new HashMap<>(info));
        }

        @Override
        public synchronized void onHighRandomEvent(android.content.Context context, String event, HashMap<String, String> info) {
            onEvent(context, event, info);
        }

        public synchronized HashMap<String, String> last(String event) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).equals(event)) {
                    return infos.get(i);
                }
            }
            return null;
        }
    }

    public static class Listener implements OfferwallListener {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onOfferwallAvailable(boolean hasAvailable) {
            calls.add("available:" + hasAvailable);
        }

        @Override
        public void onOfferwallOpen() {
            calls.add("open");
        }

        @Override
        public void onOfferwallShowFailed(String msg) {
            calls.add("showFailed:" + msg);
        }

        @Override
        public void onOfferwallAdCredited(int creditsAmount, int balance) {
            calls.add("credited:" + creditsAmount + "/" + balance);
        }

        @Override
        public void onOfferwallClose() {
            calls.add("close");
        }
    }
}
