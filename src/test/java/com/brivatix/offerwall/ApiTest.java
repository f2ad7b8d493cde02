package com.brivatix.offerwall;

import android.app.Application;
import android.util.Base64;

import cn.tongdun.android.shell.FMAgent;

import com.brivatix.offerwall.core.OfferWallProxy;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import sow.l.OwLoginHelper;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The public API's settings, stats and proxy helpers, called after init. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private Application app;
    private OfferwallBackend backend;
    private final Host.Stats stats = new Host.Stats();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        Host.metaData(app, "PARTNER_CODE", "brivatix-test");
        // Stats are injected so the SDK's events land in this list, where the tests read them.
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats).build());
        // init returns before its background work ends; the tests below assume the risk check
        // request and the config pull result have both happened.
        Host.waitFor(() -> !backend.calls("/api/v2/risk/check").isEmpty() && stats.last("CFG_PullResult") != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void consentAndUploadProtectAreStored() {
        OfferWallSdk.notifyConsentStatus(app, true);
        // Each read passes the opposite of the expected value as its default, so a value that was
        // never stored fails the assert instead of passing.
        assertTrue(sow.by.SdkLocalSettings.getGdprConsent(false));
        OfferWallSdk.notifyConsentStatus(app, false);
        assertFalse(sow.by.SdkLocalSettings.getGdprConsent(true));
        OfferWallSdk.setUploadProtectSwitch(true);
        // The default is false while true is expected, so only a stored value passes.
        assertTrue(sow.by.SdkLocalSettings.getUploadProtectSwitch(false));
    }

    @Test
    public void hostStatsEventArrivesWithCommonParams() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("button", "banner");
        OfferWallSdk.statsSDKEvent(app, "host_click", extras);
        HashMap<String, String> info = stats.last("host_click");
        assertEquals("banner", info.get("button"));
        assertEquals(OwLoginHelper.getInstance().getUserId(), info.get("userId"));
        assertEquals("3.12.6.25", info.get("sdkVersionName"));
        // The SDK adds userId, sdkVersionName and gaidExt to a host event on top of the host's own
        // extras.
        assertFalse(info.get("gaidExt").isEmpty());

        // A null extras map is accepted and still gets the common params.
        OfferWallSdk.statsSDKEvent(app, "host_open", null);
        assertEquals("3.12.6.25", stats.last("host_open").get("sdkVersionName"));
    }

    @Test
    public void proxyGivesVersionsEncryptedParamsTokenAndBlackBox() throws Exception {
        assertEquals(3120625, OfferWallProxy.getSdkVerCode());
        assertEquals("3.12.6.25", OfferWallProxy.getSdkVerName());

        JSONObject body = decode(OfferWallProxy.encryptRequestParams("api/v2/pushevent/reward", "{\"interval\":5}"));
        assertEquals(5, body.getInt("interval"));
        assertEquals(OwLoginHelper.getInstance().getUserId(), body.getString("user_id"));
        assertEquals(app.getPackageName(), body.getJSONObject("app_info").getString("app_pkg"));
        // Empty params still produce a full body with the default device info.
        assertTrue(decode(OfferWallProxy.encryptRequestParams("api/v2/pushevent/reward", "")).has("device_info"));
        // Params that are not JSON give "" and do not throw.
        assertEquals("", OfferWallProxy.encryptRequestParams("api/v2/pushevent/reward", "{not json"));

        assertEquals(OwLoginHelper.getInstance().getToken(), OfferWallProxy.getLoginToken());
        assertFalse(OfferWallProxy.getLoginToken().isEmpty());
        assertEquals(sow.l.SdkHelper.getBlackBox(), OfferWallProxy.getTDBlackBox());
        // The proxy is checked against both SdkHelper and FMAgent.onEvent, so all three must give
        // the same value.
        assertEquals(FMAgent.onEvent(app), OfferWallProxy.getTDBlackBox());
    }

    /**
     * Reads field "s" as URL-safe Base64 of the UTF-8 request JSON and parses it.
     */
    private static JSONObject decode(String encrypted) throws Exception {
        String s = new JSONObject(encrypted).getString("s");
        return new JSONObject(new String(Base64.decode(s, Base64.URL_SAFE), "UTF-8"));
    }
}
