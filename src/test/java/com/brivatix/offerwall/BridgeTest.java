package com.brivatix.offerwall;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;

import com.brivatix.hybrid.ui.HybridLocalActivity;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sow.l.OwLoginHelper;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge: after init, the offerwall page adds "owJSBridge" to its WebView; the test plays the page and calls
 * it from a worker thread (as the WebView does) with an action name, the params JSON and a callback name.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Application app;
    private OfferwallBackend backend;
    private final Host.Stats stats = new Host.Stats();
    /**
     * Besides what Host.Listener records, notes whether the credit callback ran on the main
     * looper.
     */
    private final Host.Listener listener = new Host.Listener() {
        @Override
        public void onOfferwallAdCredited(int creditsAmount, int balance) {
            super.onOfferwallAdCredited(creditsAmount, balance);
            calls.add("main:" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };
    private final List<String> hostOps = new ArrayList<>();
    /**
     * One worker thread plays the WebView's JavaScript thread, so bridge calls never run on the
     * main looper.
     */
    private final ExecutorService jsThread = Executors.newSingleThreadExecutor();
    private ActivityController<HybridLocalActivity> page;
    private WebView webView;
    private sow.ao.HybridJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        OfferWallSdk.setOfferwallListener(listener);
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats)
                .setCommonFuncInjection((op, ext) -> {
                    hostOps.add(op + ":" + Arrays.toString(ext));
                    return "done" + op;
                }).build());
        // The bridge answers with the user id, so login must finish before the page opens.
        Host.waitFor(() -> !OwLoginHelper.getInstance().getUserId().isEmpty());
        // Written before showOfferWall so the page loads the backend's index.html.
        new sow.by.PrefsHelper(app, "ow_cloud_config").putString("ow_key_url", backend.baseUrl() + "/ow/index.html");
        OfferWallSdk.showOfferWall(app);
        // Under Robolectric showOfferWall only records the started intent; the activity is built
        // here from that intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(HybridLocalActivity.class, open).setup();
        webView = page.get().getHybridActivityHelper().getOrCreateWebView().getBasicWebView();
        // The cast fails if something other than HybridJsBridge is registered under "owJSBridge".
        bridge = (sow.ao.HybridJsBridge) shadowOf(webView).getJavascriptInterface("owJSBridge");
        assertNotNull(bridge);
    }

    @After
    public void tearDown() {
        jsThread.shutdownNow();
        backend.stop();
    }

    /** The page's call: on the WebView's JS thread; then the main thread runs what the action posted. */
    private String call(String action, String params, String callback) throws Exception {
        // get() blocks until invoke returns; an exception thrown inside invoke surfaces here as
        // ExecutionException.
        String result = jsThread.submit(() -> bridge.invoke(action, params, callback)).get();
        // The condition is always true; the wait only lets the main looper run what the action
        // posted.
        Host.waitFor(() -> true);
        return result;
    }

    private JSONObject sync(String action, String params) throws Exception {
        // An empty callback name makes the result come back directly from invoke.
        return new JSONObject(call(action, params, ""));
    }

    /** An async call: returns "" at once; the answer comes later as the JS the view evaluates: cb("json"). */
    private JSONObject async(String action, String params) throws Exception {
        // Evaluating "" resets the last evaluated script, so the wait below sees only this call's
        // answer.
        webView.evaluateJavascript("", null);
        assertEquals("", call(action, params, "cb"));
        Host.waitFor(() -> !shadowOf(webView).getLastEvaluatedJavascript().isEmpty());
        return answer();
    }

    private JSONObject answer() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("cb(\"") && js.endsWith(")"));
        // substring(3, length - 1) keeps the quoted string literal; wrapping it as {"v":...} lets
        // JSONObject unescape it before the inner JSON is parsed. Example: cb("{\"a\":1}") gives
        // {"a":1}.
        return new JSONObject(new JSONObject("{\"v\":" + js.substring(3, js.length() - 1) + "}").getString("v"));
    }

    @Test
    public void launchingActionsOpenTheAppPlayAndTheBrowser() throws Exception {
        ComponentName game = Host.installLauncher(app, "com.example.game");
        assertTrue(sync("isAppExist", "{\"pkg\":\"com.example.game\"}").getBoolean("isExist"));
        // False holds whether "pkgName" is read or ignored, since the package is not installed.
        assertFalse(sync("isAppExist", "{\"pkgName\":\"com.not.there\"}").getBoolean("isExist"));

        assertEquals("0", async("openApp", "{\"pkg\":\"com.example.game\"}").getString("responseCode"));
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        String gp = "https://play.google.com/store/apps/details?id=com.other.game";
        assertEquals("0", async("jumpGP", "{\"pkg\":\"com.other.game\",\"url\":\"" + gp
                + "\",\"offerId\":\"o7\",\"taskId\":\"t9\"}").getString("responseCode"));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(gp, play.getDataString());
        // jumpGP stores the offer id per package and the task id for notifications.
        assertEquals("o7", sow.by.SdkLocalSettings.getOfferId("com.other.game"));
        assertEquals("t9", sow.ag.NotifyConfigHelper.getTaskInfo(app).first);

        assertEquals("0", async("openOutChrome", "{\"url\":\"https://example.com/faq\"}").getString("responseCode"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/faq", browser.getDataString());
    }

    @Test
    public void loginActionsAnswerTheUser() throws Exception {
        // Counted first because init has already logged in once.
        int logins = backend.calls("/api/v2/login").size();
        JSONObject login = async("owUserLogin", "{}");
        assertEquals("0", login.getString("responseCode"));
        assertEquals(logins + 1, backend.calls("/api/v2/login").size());
        assertEquals(OwLoginHelper.getInstance().getUserId(), login.getString("user_id"));

        JSONObject user = async("getUserInfo", "{}");
        assertEquals(OwLoginHelper.getInstance().getUserId(), user.getString("user_id"));
        assertEquals(OwLoginHelper.getInstance().getToken(), user.getString("token"));
    }

    @Test
    public void paramsActionsAnswerAppDeviceAndHostValues() throws Exception {
        JSONObject defaults = sync("getDefaultParams", "{}");
        assertEquals(app.getPackageName(), defaults.getJSONObject("app_info").getString("app_pkg"));
        assertNotNull(defaults.getJSONObject("device_info").getString("gaid"));
        assertEquals("offerwall", new JSONObject(defaults.getString("extra_info")).getString("portal"));

        JSONObject unified = sync("unifiedParam", "{\"page\":\"tasks\"}");
        assertEquals("tasks", unified.getString("page"));
        assertTrue(unified.has("app_info") && unified.has("device_info"));

        // Each ext element reaches the host as an array entry, printed as [a, 2].
        JSONObject op = sync("execCommonFunc", "{\"op\":3,\"ext\":[\"a\",2]}");
        assertEquals("done3", op.getString("result"));
        assertEquals("[3:[a, 2]]", hostOps.toString());

        // Stored before getPushInfo, which answers from this task info.
        sow.ag.NotifyConfigHelper.setTaskInfoJson(app, "{\"taskId\":\"t1\",\"pkgName\":\"com.example.game\"}");
        JSONObject push = sync("getPushInfo", "{}");
        assertEquals("t1", push.getString("taskId"));
        assertEquals("com.example.game", push.getString("pkgName"));
        assertEquals("0", sync("getUtmSourceType", "{}").getString("responseCode"));
        assertTrue(sync("getStatusBarHeight", "{}").getInt("heightPx") > 0);
    }

    @Test
    public void trackerActionsFireTheOfferTrackingUrls() throws Exception {
        call("reportShowTracker", "{\"id\":\"o1\",\"imp_track_urls\":[\"" + backend.baseUrl() + "/track/show\"]}", "");
        call("reportClickTrack", "{\"id\":\"o1\",\"click_track_urls\":[\"" + backend.baseUrl() + "/track/click\"]}", "");
        // The tracker calls return before their requests finish, so the test waits for the backend
        // to see both.
        Host.waitFor(() -> !backend.calls("/track/show").isEmpty() && !backend.calls("/track/click").isEmpty());
    }

    @Test
    public void pageActionsHandshakeSetTheTitleAndClose() throws Exception {
        JSONObject init = sync("initWebView", "{}");
        assertEquals(1, init.getInt("portal"));
        assertEquals("0", sync("setTitleBar", "{\"title\":\"Tasks\"}").getString("responseCode"));
        assertEquals("Tasks", page.get().getTitle().toString());
        assertEquals("0", sync("setTitleBarVisible", "{\"visible\":false}").getString("responseCode"));
        assertEquals("-1", sync("setTitleBarVisible", "{\"visible\":true}").getString("responseCode"));

        assertEquals("0", sync("closePage", "{}").getString("responseCode"));
        assertTrue(page.get().isFinishing());
        // Robolectric does not destroy a finishing activity by itself, so the lifecycle is driven
        // here before waiting for "close".
        page.pause().stop().destroy();
        Host.waitFor(() -> listener.calls.contains("close"));
    }

    @Test
    public void statsActionsReportEventsAndUsageAccess() throws Exception {
        assertEquals("0", sync("uploadStatsEvent", "{\"eventName\":\"ow_page_click\",\"params\":{\"button\":\"task\"}}")
                .getString("responseCode"));
        assertEquals("task", stats.last("ow_page_click").get("button"));
        assertEquals(OwLoginHelper.getInstance().getUserId(), stats.last("ow_page_click").get("userId"));

        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Usage access is denied first so isStatAccessSet and getAppActiveDuration answer the
        // denied case.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertFalse(sync("isStatAccessSet", "{}").getBoolean("isSet"));
        assertEquals("-1", sync("getAppActiveDuration", "{\"pkg\":\"com.example.game\"}").getString("responseCode"));
        // Clears the last script so the check below proves no answer was sent before the user
        // returns.
        webView.evaluateJavascript("", null);
        assertEquals("", call("requestStatAccess", "{}", "cb"));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        page.pause();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the user is back: the next activity resumes
        Host.waitFor(() -> !shadowOf(webView).getLastEvaluatedJavascript().isEmpty());
        assertTrue(answer().getBoolean("isSet"));

        long now = System.currentTimeMillis();
        // 120000 ms (2 minutes) in the foreground, recorded between now - 1 h and now - 1 min,
        // which lies inside the queried range of now - 2 h to now.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.game")
                        .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 60000)
                        .setTotalTimeInForeground(120000).build());
        String range = ",\"startTime\":" + (now - 7200000) + ",\"endTime\":" + now + "}";
        assertEquals(120000, sync("getAppActiveDuration", "{\"pkg\":\"com.example.game\"" + range).getLong("duration"));
        assertEquals(120000, sync("getAppListActiveDuration", "{\"pkgs\":[\"com.example.game\"]" + range)
                .getJSONObject("durations").getLong("com.example.game"));
    }

    @Test
    public void rewardReachesTheListenerAndIsWhatCreditsReport() throws Exception {
        // Returns "" at once even with no callback name; the listener call happens on the main
        // thread.
        assertEquals("", call("notifyRewardBack", "{\"amount\":99,\"balance\":9999}", ""));
        assertTrue(listener.calls.contains("credited:99/9999"));
        assertTrue(listener.calls.contains("main:true"));
        listener.calls.clear();
        // The listener receives the last reported credit, 99/9999, as its first call.
        OfferWallSdk.getOfferwallCredits();
        assertEquals("credited:99/9999", listener.calls.get(0));
    }

    @Test
    public void registryAnswersErrorsForUnknownBadParamsAndRelease() throws Exception {
        // The three error codes: -1 for an unknown action, -3 for params that are not JSON, -2
        // once the page is released.
        assertEquals("-1", sync("noSuchAction", "{}").getString("responseCode"));
        assertEquals("-3", sync("isAppExist", "{pkg").getString("responseCode"));
        assertEquals("0", sync("isAppExist", "{\"pkg\":\"a.b\"}").getString("responseCode"));

        // After destroy the interface is removed from the view, but the bridge object still
        // answers, with -2.
        page.pause().stop().destroy();
        assertNull(shadowOf(webView).getJavascriptInterface("owJSBridge"));
        assertEquals("-2", sync("isAppExist", "{\"pkg\":\"a.b\"}").getString("responseCode"));
    }
}
