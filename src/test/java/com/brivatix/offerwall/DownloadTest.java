package com.brivatix.offerwall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.brivatix.R;
import com.brivatix.offerwall.core.DownloadHelper;
import com.brivatix.offerwall.core.IDownloadListener;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;
import com.brivatix.offerwall.ui.widget.TextProgress;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sow.ah.DownloadInfo;
import sow.by.CloudConfig;
import sow.l.OwLoginHelper;
import sow.y.DownloadButtonState;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download an offer, track its shows and clicks, the download button: from a host activity after init. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String GAME = "com.game.one";
    private static final String STORE = "com.android.vending";

    private Application app;
    private OfferwallBackend backend;
    private HttpServer tracker;
    /** requests the tracking server got: "uri UA=user-agent" */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final Host.Stats stats = new Host.Stats();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        // Port 0 lets the system pick a free port; url() reads the one actually bound.
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            hits.add(uri + " UA=" + ex.getRequestHeaders().getFirst("User-Agent"));
            if (uri.startsWith("/redirect")) {
                // A loop url redirects to itself forever; any other redirect goes to /landing.
                ex.getResponseHeaders().add("Location", url(uri.contains("loop") ? uri : "/landing"));
            }
            byte[] body = "ok".getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "text/plain");
            // /fail answers 500, /redirect answers 302, everything else 200.
            ex.sendResponseHeaders(uri.startsWith("/fail") ? 500 : uri.startsWith("/redirect") ? 302 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        tracker.start();
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats).build());
        // Download attribution needs the login token and the pulled config, both set in the
        // background after init.
        Host.waitFor(() -> !OwLoginHelper.getInstance().getToken().isEmpty() && stats.last("CFG_PullResult") != null);
    }

    @After
    public void tearDown() {
        // The listener is registered globally; clearing it keeps later tests on the default
        // download path.
        DownloadHelper.registerDownloadListener(null);
        // Pending notify messages are dropped so they cannot fire into a later test.
        if (sow.ag.NotifyAlarmScheduler.notifyHandler != null) {
            sow.ag.NotifyAlarmScheduler.notifyHandler.removeCallbacksAndMessages(null);
        }
        tracker.stop(0);
        backend.stop();
    }

    @Test
    public void playStoreOfferOpensGooglePlayReportsTheClickSchedulesGpBackPushesAndAttributesTheInstall() throws Exception {
        // Set before the download so the jump to Google Play schedules the push alarm checked
        // after the host stops.
        CloudConfig.putString(app, "ow_notify_delay_time_config", "{\"jump_gp_push_key\":\"1,600\"}");
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), STORE);
        ComponentName store = new ComponentName(STORE, STORE + ".AssetBrowserActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        view.addDataAuthority("play.google.com", null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, view);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();

        DownloadHelper.unifiedDownload(host.get(), offer(GAME, "c1"));
        Intent gp = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gp.getAction());
        assertEquals(STORE, gp.getPackage());
        assertEquals(GAME, gp.getData().getQueryParameter("id"));

        // the attribution ping: risk check, then the action trackers fire and the download is recorded
        Host.waitFor(() -> stats.last("OW_CpiReported") != null && count("/action?pkg=" + GAME) == 1);
        assertEquals(1, downloadRiskChecks());
        // hits.get(0) is the first request the tracking server got; it must carry a User-Agent.
        assertFalse(hits.get(0).endsWith("UA=null"));
        assertTrue(app.getSharedPreferences("ow_cpi_download", Context.MODE_PRIVATE).contains(GAME));
        assertFalse(sow.by.SdkLocalSettings.isPingIntercepted(GAME));

        host.pause().stop();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Host.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals("notify_alarm_manager_receive",
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());

        // the install is attributed with the time since the recorded download
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        Host.waitFor(() -> stats.last("AD_CpiInstall") != null);
        assertTrue(Long.parseLong(stats.last("AD_CpiInstall").get("duration")) < 60_000);
    }

    @Test
    public void installedAppIsOpenedInsteadOfGooglePlay() throws Exception {
        String pkg = "com.game.installed";
        ComponentName main = Host.installLauncher(app, pkg);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadHelper.unifiedDownload(host, offer(pkg, "c2"));
        assertEquals(main, shadowOf(host).getNextStartedActivity().getComponent());
        // Only the app's own activity starts; Google Play is not opened as well.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void registeredListenerReceivesTheCallsInsteadOfTheDefault() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null download info starts nothing and does not throw.
        DownloadHelper.unifiedDownload(host, null);
        assertNull(shadowOf(host).getNextStartedActivity());

        List<Object> calls = new ArrayList<>();
        DownloadHelper.registerDownloadListener(new IDownloadListener() {
            @Override
            public void unifiedDownload(Context c, DownloadInfo downloadInfo) {
                calls.add(downloadInfo);
            }

            @Override
            public void trackReportShow(JSONObject jsonObject) {
                calls.add(jsonObject);
            }

            @Override
            public void trackReportClick(JSONObject jsonObject) {
                calls.add(jsonObject);
            }
        });
        DownloadInfo info = offer(GAME, "c3");
        info.ICloudConfigListener = "host";
        DownloadHelper.unifiedDownload(host, info);
        JSONObject ad = ad(GAME);
        DownloadHelper.trackReportClick(ad);
        assertSame(info, calls.get(0));
        // unifiedDownload sets ICloudConfigListener to "offerWall" before handing the info to the
        // listener, replacing the host's value.
        assertEquals("offerWall", info.ICloudConfigListener);
        assertSame(ad, calls.get(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void showAndClickTrackingUrlsAreRequestedAndReported() throws Exception {
        DownloadHelper.trackReportShow(ad(GAME));
        Host.waitFor(() -> results("SHOW").size() == 1);
        assertEquals("success", results("SHOW").get(0).get("result"));
        assertEquals(1, count("/show"));
        assertEquals("ad7", stats.last("AD_Show").get("ad_id"));

        DownloadHelper.trackReportClick(ad(GAME));
        Host.waitFor(() -> results("CLICK").size() == 1);
        assertEquals("success", results("CLICK").get(0).get("result"));
        assertEquals(1, count("/click"));
        assertEquals("offerWall", stats.last("AD_Click").get("portal"));
        for (String hit : hits) {
            assertFalse(hit, hit.endsWith("UA=null"));
        }
    }

    @Test
    public void cpiClickModeReportsTheClickThroughItsRedirectsOnce() throws Exception {
        CloudConfig.putString(app, "ad_click_track_mode", "2");
        // Read first; one reported click must raise it by exactly one.
        int clicks = sow.aa.CpiClickReporter.getClickSequence();
        DownloadHelper.trackReportClick(ad(GAME).put("click_track_urls", new JSONArray().put(url("/redirect?c=1"))));
        Host.waitFor(() -> results("CLICK").size() == 1);
        assertEquals("success", results("CLICK").get(0).get("result"));
        assertEquals(1, count("/redirect"));
        assertEquals(1, count("/landing"));
        assertEquals(clicks + 1, sow.aa.CpiClickReporter.getClickSequence());

        DownloadHelper.trackReportClick(ad(GAME).put("click_track_urls", new JSONArray().put(url("/fail?c=2"))));
        Host.waitFor(() -> results("CLICK").size() == 2);
        assertEquals("failed", results("CLICK").get(1).get("result"));
        assertEquals(1, count("/fail"));

        // a redirect loop ends as a failed click after 20 redirects
        DownloadHelper.trackReportClick(ad(GAME).put("click_track_urls", new JSONArray().put(url("/redirect?loop=3"))));
        Host.waitFor(() -> results("CLICK").size() == 3);
        assertEquals("failed", results("CLICK").get(2).get("result"));
        // 21 requests: the first one plus 20 redirects.
        assertEquals(21, count("/redirect?loop"));
    }

    @Test
    public void trackingRetriesAFailingUrlUpToTheConfiguredMaximum() throws Exception {
        // With a maximum of 2 the failing url is tried twice and the good one once, giving 3
        // results.
        CloudConfig.putString(app, "ad_track_retry_max", "2");
        DownloadHelper.trackReportShow(ad(GAME).put("imp_track_urls",
                new JSONArray().put(url("/fail?s=1")).put(url("/show?s=2"))));
        Host.waitFor(() -> results("SHOW").size() == 3);
        assertEquals(2, count("/fail"));
        assertEquals(1, count("/show"));
        List<HashMap<String, String>> tries = results("SHOW");
        assertEquals("failed_500", tries.get(0).get("result"));
        assertEquals("1", tries.get(1).get("retry_count"));
        assertEquals("success", tries.get(2).get("result"));
    }

    @Test
    public void cpiClickIsNotReportedWhenRiskyOrTooFrequent() throws Exception {
        CloudConfig.putString(app, "pull_app_notify_delay_enable", "false");
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), STORE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // With a score of 1500 the click is not reported, and the score is given as the reason.
        backend.setRiskScore(OwLoginHelper.getInstance().getUserId(), 1500);
        DownloadHelper.unifiedDownload(host, offer("com.game.risky", "r1"));
        assertNotNull(shadowOf(host).getNextStartedActivity());
        Host.waitFor(() -> stats.last("OW_CpiNotReported") != null);
        assertEquals("1500", stats.last("OW_CpiNotReported").get("reason"));
        assertTrue(sow.by.SdkLocalSettings.isPingIntercepted("com.game.risky"));
        assertFalse(app.getSharedPreferences("ow_cpi_download", Context.MODE_PRIVATE).contains("com.game.risky"));

        backend.setRiskScore(OwLoginHelper.getInstance().getUserId(), 0);
        DownloadHelper.unifiedDownload(host, offer(GAME, "f1"));
        // The second identical click straight after the first is flagged as too frequent.
        DownloadHelper.unifiedDownload(host, offer(GAME, "f1"));
        assertEquals(GAME, stats.last("OW_CpiClickTooFrequent").get("pkg"));
        Host.waitFor(() -> stats.last("OW_CpiReported") != null && count("/action") == 1);
        // Two download risk checks: one for the risky package and one for the first f1 click; the
        // repeated click makes none.
        assertEquals(2, downloadRiskChecks());
        assertEquals(0, count("/action?pkg=com.game.risky"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void buttonShowsEachStateWithItsLabel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = "com.game.button";
        sow.ai.AdConfig offer = new sow.ai.AdConfig(new JSONObject()
                .put("gp_url", "https://play.google.com/store/apps/details?id=" + pkg)
                .put("product_info", new JSONObject().put("packagename", pkg).put("app_version_code", "5").put("app_size", 1536)));
        TextProgress button = new TextProgress(host);
        button.bindInfo(offer);
        assertLabel(button, DownloadButtonState.NORMAL, "Download");
        button.setProgress(50);
        assertLabel(button, DownloadButtonState.PROCESSING, "50%");
        assertEquals(50, button.getProgress());
        button.setProgress(100);
        assertLabel(button, DownloadButtonState.COMPLETED, "Install");

        // Installed version 4 is below the offer's app_version_code of 5, giving UPDATE; version 5
        // gives INSTALLED.
        install(pkg, 4);
        button.refreshState();
        assertLabel(button, DownloadButtonState.UPDATE, "Update");
        install(pkg, 5);
        button.refreshState();
        assertLabel(button, DownloadButtonState.INSTALLED, "Open");

        TextProgress sized = new TextProgress(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ow_isShowSize, "true").build());
        sized.bindInfo(new sow.ai.AdConfig(new JSONObject().put("product_info",
                new JSONObject().put("packagename", "com.game.sized").put("app_size", 1536))));
        assertLabel(sized, DownloadButtonState.NORMAL, "1.5 KB");
    }

    private void assertLabel(TextProgress button, DownloadButtonState state, String label) {
        assertEquals(state, button.getState());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        button.onDraw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The last text drawn is taken as the label.
        assertEquals(label, drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + tracker.getAddress().getPort() + path;
    }

    private int count(String prefix) {
        int n = 0;
        for (String hit : hits) {
            n += hit.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** the risk checks of download clicks (init's has type "1") */
    private int downloadRiskChecks() {
        int n = 0;
        for (OfferwallBackend.Call call : backend.calls("/api/v2/risk/check")) {
            n += "2".equals(call.body.optString("type")) ? 1 : 0;
        }
        return n;
    }

    /** the AD_TrackResult stats of one tracking type */
    private List<HashMap<String, String>> results(String type) {
        List<HashMap<String, String>> out = new ArrayList<>();
        // Reads both lists under the stats lock so each event stays paired with its info.
        synchronized (stats) {
            for (int i = 0; i < stats.events.size(); i++) {
                if (stats.events.get(i).equals("AD_TrackResult") && type.equals(stats.infos.get(i).get("type"))) {
                    out.add(stats.infos.get(i));
                }
            }
        }
        return out;
    }

    /** an offer's ad JSON: show, click and CPI action trackers on the tracking server */
    private JSONObject ad(String pkg) throws Exception {
        // ad_id "ad7" is what the AD_Show stat is checked against.
        return new JSONObject().put("id", 7).put("ad_id", "ad7")
                .put("product_info", new JSONObject().put("packagename", pkg).put("appname", "Game"))
                .put("imp_track_urls", new JSONArray().put(url("/show?a=1")))
                .put("click_track_urls", new JSONArray().put(url("/click?a=1")))
                .put("action_tracker", new JSONObject().put("adshonor_tracker", new JSONArray().put(url("/action?pkg=" + pkg))));
    }

    /** the download info the JS bridge builds for an offer's Google Play url and its click tracker */
    private DownloadInfo offer(String pkg, String clickId) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.newInstance = ad(pkg).toString();
        info.getBeylaId = "https://play.google.com/store/apps/details?id=" + pkg;
        // setConfig carries the click tracker url, whose clickid tells the calls apart on the
        // tracking server.
        info.setConfig = new String[] {url("/attr?clickid=" + clickId)};
        return info;
    }
}
