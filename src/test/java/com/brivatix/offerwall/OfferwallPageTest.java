package com.brivatix.offerwall;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivatix.hybrid.ui.HybridBaseFragment;
import com.brivatix.hybrid.ui.HybridLocalActivity;
import com.brivatix.hybrid.webview.HybridWebView;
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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import sow.l.PreloadWebViewHelper;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offerwall page: show, fragment, back key, listener events, preload. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallPageTest {
    private static final String URL = "https://web.offerwall.example/ow/index.html";
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private Application app;
    private OfferwallBackend backend;
    private final Host.Listener listener = new Host.Listener();
    private final Host.Stats stats = new Host.Stats();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        PreloadWebViewHelper.webView = null;
        PreloadWebViewHelper.preloader = null;
        Field pool = sow.ao.HybridWebViewPool.class.getDeclaredField("sInstance");
        pool.setAccessible(true);
        pool.set(null, null);
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        OfferWallSdk.setOfferwallListener(listener);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Init with the offerwall url in prefs; waits for the start-up calls, so none outlives the test. */
    private void init(String url) throws Exception {
        new sow.by.PrefsHelper(app, "ow_cloud_config").putString("ow_key_url", url);
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats).build());
        Host.waitFor(() -> !backend.calls("/api/v2/risk/check").isEmpty() && stats.last("CFG_PullResult") != null);
        listener.calls.clear();
    }

    /** showOfferWall, then the offerwall activity built from the intent it started. */
    private ActivityController<HybridLocalActivity> show() {
        OfferWallSdk.showOfferWall(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HybridLocalActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<HybridLocalActivity> controller = Robolectric.buildActivity(HybridLocalActivity.class, started).setup();
        idle();
        return controller;
    }

    private static HybridBaseFragment page(FragmentActivity activity) {
        return (HybridBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("HybridBaseFragment");
    }

    private static WebView webView(HybridBaseFragment page) {
        HybridWebView view = page.getHybridActivityHelper().getOrCreateWebView();
        assertTrue(view.isAttachedToWindow());
        return (WebView) view.getInnerView();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The page calls an action of the JS object, as window.owJSBridge.invoke(action, params, callback). */
    private static JSONObject call(WebView webView, String action) throws Exception {
        sow.ao.HybridJsBridge bridge = (sow.ao.HybridJsBridge) shadowOf(webView).getJavascriptInterface("owJSBridge");
        String result = bridge.invoke(action, "{}", "");
        idle();
        return new JSONObject(result);
    }

    @Test
    public void showOfferWallLoadsTheUrlWithTheBridgeAndReportsOpenAndClose() throws Exception {
        init(URL);
        ActivityController<HybridLocalActivity> controller = show();

        WebView webView = webView(page(controller.get()));
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("owJSBridge") instanceof sow.ao.HybridJsBridge);
        assertEquals(Collections.singletonList("open"), listener.calls);

        assertEquals("0", call(webView, "initWebView").getString("responseCode"));
        assertEquals(Collections.singletonList("open"), listener.calls);
        call(webView, "closePage");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("open", "close"), listener.calls);
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void showFailsWithoutUrlOrOnLoadErrorAndNothingOpensBeforeInit() throws Exception {
        init("");
        OfferWallSdk.showOfferWall(app);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList("showFailed:offerwall url is empty"), listener.calls);

        init(URL);
        ActivityController<HybridLocalActivity> controller = show();
        WebView webView = webView(page(controller.get()));
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        idle();
        assertEquals(Arrays.asList("open", "showFailed:page load failed: -2 net::ERR_NAME_NOT_RESOLVED"), listener.calls);

        // a re-created activity (configuration change) shows the page again without a close
        controller.recreate();
        idle();
        assertEquals(URL, shadowOf(webView(page(controller.get()))).getLastLoadedUrl());
        assertEquals(2, listener.calls.size());

        // before init: showOfferWall only logs; the fragment reports the missing url and shows no page
        listener.calls.clear();
        AtomicBoolean initialized = initializedFlag();
        android.content.Context appContext = sow.l.AppContextHolder.context;
        initialized.set(false);
        sow.l.AppContextHolder.context = null;
        try {
            OfferWallSdk.showOfferWall(app);
            idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(listener.calls.isEmpty());

            Fragment fragment = OfferWallSdk.getOfferWallFragmentView(app);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "HybridBaseFragment").commitNow();
            idle();
            assertEquals(Collections.singletonList("showFailed:offerwall url is empty"), listener.calls);
            assertFalse(OfferWallSdk.interruptOnKeyDown(fragment));
        } finally {
            initialized.set(true);
            sow.l.AppContextHolder.context = appContext;
        }
    }

    @Test
    public void fragmentShowsThePageInAHostActivity() throws Exception {
        init(URL);
        Fragment fragment = OfferWallSdk.getOfferWallFragmentView(app);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "HybridBaseFragment").commitNow();
        idle();

        WebView webView = webView(page(host.get()));
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("owJSBridge") instanceof sow.ao.HybridJsBridge);
        assertEquals(Collections.singletonList("open"), listener.calls);

        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle();
        assertEquals(Arrays.asList("open", "close"), listener.calls);
    }

    @Test
    public void backKeyGoesBackInThePageHistoryBeforeClosing() throws Exception {
        init(URL);
        Fragment fragment = OfferWallSdk.getOfferWallFragmentView(app);
        assertFalse(OfferWallSdk.interruptOnKeyDown(fragment));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "HybridBaseFragment").commitNow();
        idle();
        WebView webView = webView((HybridBaseFragment) fragment);

        assertTrue(OfferWallSdk.interruptOnKeyDown(fragment));
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "#task");
        assertTrue(OfferWallSdk.onKeyDown(fragment, KeyEvent.KEYCODE_BACK, BACK));
        idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(Collections.singletonList("open"), listener.calls);
        assertFalse(OfferWallSdk.onKeyDown(fragment, KeyEvent.KEYCODE_MENU,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

        // no history left: the embedded page closes
        assertTrue(OfferWallSdk.onKeyDown(fragment, KeyEvent.KEYCODE_BACK, BACK));
        idle();
        assertEquals(Arrays.asList("open", "close"), listener.calls);

        // in the offerwall activity, the back key finishes it
        HybridLocalActivity activity = show().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageTakesItsStyleFromTheUrlQueryAndStartsLinksBrowsable() throws Exception {
        init(URL + "?screen=horizontal&from="); // an empty value keeps the parameter before it
        HybridLocalActivity activity = show().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // a link to the mail app (a main-activity selector) starts browsable, without the selector
        WebView webView = webView(page(activity));
        String link = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
                .toUri(Intent.URI_INTENT_SCHEME);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(started.getSelector());
    }

    @Test
    public void preloadCreatesTheBridgedViewAndThePageReusesIt() throws Exception {
        new sow.s.CloudConfigStore().setConfig(app, "ow_key_use_preload_webview_enable", "true");
        init(URL);
        HybridWebView preloaded = PreloadWebViewHelper.webView;
        assertNotNull(preloaded);
        WebView inner = (WebView) preloaded.getInnerView();
        assertEquals("https://web.offerwall.example/offlineApi_https/offlineApi.html",
                shadowOf(inner).getLastLoadedUrl());
        assertTrue(shadowOf(inner).getJavascriptInterface("owJSBridge") instanceof sow.ao.HybridJsBridge);

        Object preloadBridge = shadowOf(inner).getJavascriptInterface("owJSBridge");
        shadowOf(inner).performSuccessfulPageLoadClientCallbacks();
        HybridLocalActivity activity = show().get();
        assertSame(preloaded, page(activity).getHybridActivityHelper().getOrCreateWebView());
        assertEquals(URL, shadowOf(inner).getLastLoadedUrl());
        assertNotSame(preloadBridge, shadowOf(inner).getJavascriptInterface("owJSBridge"));
        assertEquals(Collections.singletonList("open"), listener.calls);
        // the preload page has left the history once the offerwall page loaded (back then closes the page)
        assertTrue(shadowOf(inner).wasClearHistoryCalled());
    }

    private static AtomicBoolean initializedFlag() throws Exception {
        Field field = OfferWallSdk.class.getDeclaredField("hasInitialized");
        field.setAccessible(true);
        return (AtomicBoolean) field.get(null);
    }
}
