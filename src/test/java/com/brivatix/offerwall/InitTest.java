package com.brivatix.offerwall;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.tongdun.android.shell.FMAgent;

import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import sow.l.AppContextHolder;
import sow.l.OwLoginHelper;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The start-up job: OfferWallSdk.init against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private Application app;
    private OfferwallBackend backend;
    private final Host.Stats stats = new Host.Stats();
    private final Host.Listener listener = new Host.Listener();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
        Host.metaData(app, "PARTNER_CODE", "brivatix-test");
        OfferWallSdk.setOfferwallListener(listener);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void init() {
        OfferWallSdk.init(app, new OfferWallSettings.Builder().setStatsInjection(stats).build());
    }

    @Test
    public void initConfiguresLogsInChecksRiskAndReportsAvailable() throws Exception {
        init();
        assertEquals("available:true", listener.calls.get(0));
        assertSame(app, AppContextHolder.getContext());

        Host.waitFor(() -> !backend.calls("/api/v2/risk/check").isEmpty());
        String userId = OwLoginHelper.getInstance().getUserId();
        assertEquals(backend.userOf(OwLoginHelper.getInstance().getToken()), userId);
        assertFalse(OwLoginHelper.getInstance().getToken().isEmpty());
        OfferwallBackend.Call risk = backend.calls("/api/v2/risk/check").get(0);
        assertEquals(OwLoginHelper.getInstance().getToken(), risk.headers.get("token"));
        assertEquals(userId, risk.body.getString("user_id"));

        Host.waitFor(() -> stats.last("CFG_PullResult") != null);
        assertEquals("10000", stats.last("CFG_PullResult").get("result"));
        assertEquals("1", new sow.s.CloudConfigStore().getStringConfig(app, "config_version", ""));
        HashMap<String, String> login = stats.last("OW_Login");
        assertEquals("success", login.get("status"));
        assertEquals(userId, login.get("userId"));
        assertNotNull(stats.last("OfferWallSdkInit"));

        assertEquals(FMAgent.onEvent(app), sow.l.SdkHelper.getBlackBox());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(sow.e.ActivityLifecycleTracker.getInstance().isInBackground());
        assertSame(activity, sow.e.ActivityLifecycleTracker.getInstance().getResumedActivity());
    }

    @Test
    public void initCompletesWhenTheBackendAnswersErrors() throws Exception {
        backend.failConfigWith(10010);
        backend.failLoginWith(500);
        init();
        assertEquals("available:true", listener.calls.get(0));

        Host.waitFor(() -> stats.last("OW_Login") != null && stats.last("CFG_PullResult") != null);
        assertEquals("10010", stats.last("CFG_PullResult").get("result"));
        assertEquals("", new sow.s.CloudConfigStore().getStringConfig(app, "config_version", ""));
        HashMap<String, String> login = stats.last("OW_Login");
        assertEquals("fail", login.get("status"));
        assertEquals("500", login.get("code"));
        assertEquals("", OwLoginHelper.getInstance().getUserId());
        assertEquals("", OwLoginHelper.getInstance().getToken());
        assertNotNull(backend.calls("/api/v2/login").get(0).body.optJSONObject("device_info"));
    }
}
