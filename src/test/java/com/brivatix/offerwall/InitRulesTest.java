package com.brivatix.offerwall;

import android.app.Application;

import com.brivatix.offerwall.core.OfferWallSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import sow.by.CloudConfig;
import sow.l.OwLoginHelper;
import sow.m.ConfigManager;
import sow.m.ConfigRequest;
import sow.x.ConfigUrlHelper;
import standin.backend.OfferwallBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the start-up job rests on: config answers, login saving, the config URL choice. */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {
    private Application app;
    private OfferwallBackend backend;
    private final Host.Stats stats = new Host.Stats();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        sow.l.SdkHelper.init(app);
        sow.s.CloudConfigStore store = new sow.s.CloudConfigStore();
        CloudConfig.setStore(store);
        ConfigManager.getInstance().setStore(store, 0);
        sow.be.StatsHelper.setStats(stats);
        backend = new OfferwallBackend();
        Host.pointAt(app, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        AdvertisingIdClient.playServicesAvailable = true;
    }

    @Test
    public void configAnswersAreStoredRefreshedOrReported() throws Exception {
        JSONObject data = new ConfigRequest().requestConfig(app, "");
        assertNotNull(data);
        assertTrue(data.has("duration"));
        ConfigManager.getInstance().saveRequestData(app, data);
        assertEquals(backend.baseUrl(), new JSONObject(CloudConfig.getString(app, "cfg_host_ex")).getString("game_api"));

        CloudConfig.putString(app, "cache_data_time", "5");
        assertNull(new ConfigRequest().requestConfig(app, ""));
        assertEquals("10008", stats.last("CFG_PullResult").get("result"));
        assertTrue(CloudConfig.readLong(app, "cache_data_time", 0L) > 5);

        backend.failConfigWith(10010);
        assertNull(new ConfigRequest().requestConfig(app, ""));
        assertEquals("10010", stats.last("CFG_PullResult").get("result"));
        backend.failConfigWith(42);
        assertNull(new ConfigRequest().requestConfig(app, ""));
        assertEquals("10007", stats.last("CFG_PullResult").get("result"));
    }

    @Test
    public void loginIsSavedOnceAndSkippedWithoutGaid() throws Exception {
        AtomicInteger done = new AtomicInteger();
        OwLoginHelper.getInstance().loginIfNeeded(app, "offerWall", done::incrementAndGet);
        Host.waitFor(() -> done.get() == 1);
        String userId = OwLoginHelper.getInstance().getUserId();
        assertEquals(backend.userOf(OwLoginHelper.getInstance().getToken()), userId);

        OwLoginHelper.getInstance().loginIfNeeded(app, "offerWall", done::incrementAndGet);
        assertEquals(2, done.get());
        assertEquals(1, backend.calls("/api/v2/login").size());

        OwLoginHelper.getInstance().logout();
        assertEquals("", OwLoginHelper.getInstance().getUserId());
        AdvertisingIdClient.playServicesAvailable = false;
        sow.bw.GaidHelper.gaid = null;
        app.getSharedPreferences(sow.by.PrefsHelper.DEFAULT_FILE, 0).edit().clear().commit();
        OwLoginHelper.getInstance().loginIfNeeded(app, "offerWall", done::incrementAndGet);
        Host.waitFor(() -> done.get() == 3);
        assertEquals(1, backend.calls("/api/v2/login").size());
        assertTrue(stats.infos.stream().anyMatch(i -> "gaid is null".equals(i.get("msg")) && "-1".equals(i.get("code"))));
        assertEquals("", OwLoginHelper.getInstance().getUserId());
    }

    @Test
    public void configUrlComesFromOwUrlsElseFromTheDebugFlag() throws Exception {
        assertEquals(backend.configUrl(), ConfigUrlHelper.getConfigUrl());
        CloudConfig.putString(app, "ow_urls", "");
        assertEquals("https://api.config-host.example/san/config?version=3", ConfigUrlHelper.getConfigUrl());
        OfferWallSdk.setDebuggable(app, true);
        assertEquals("https://api-test.config-host.example/san/config", ConfigUrlHelper.getConfigUrl());
    }
}
