package com.brivatix.offerwall;

import android.app.Activity;
import android.os.Bundle;

import com.brivatix.offerwall.core.OfferWallProxy;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sow.l.OwLoginHelper;
import standin.backend.OfferwallBackend;

/**
 * The example host: an app Activity that starts the SDK and prints what comes back.
 * Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    public static class HostActivity extends Activity {
        final Host.Stats stats = new Host.Stats();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            OfferWallSdk.setOfferwallListener(new Host.Listener() {
                @Override
                public void onOfferwallAvailable(boolean hasAvailable) {
                    System.out.println("host: onOfferwallAvailable(" + hasAvailable + ")");
                }
            });
            OfferWallSdk.init(this, new OfferWallSettings.Builder().setStatsInjection(stats).build());
        }
    }

    @Test
    public void run() throws Exception {
        OfferwallBackend backend = new OfferwallBackend();
        System.out.println("host: backend stand-in at " + backend.baseUrl());
        Host.pointAt(RuntimeEnvironment.getApplication(), backend);
        Host.metaData(RuntimeEnvironment.getApplication(), "PARTNER_CODE", "example-host");

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Host.waitFor(() -> !backend.calls("/api/v2/risk/check").isEmpty());
        System.out.println("host: user id = " + OwLoginHelper.getInstance().getUserId());
        System.out.println("host: login token = " + OfferWallProxy.getLoginToken());
        System.out.println("host: TongDun blackbox = " + OfferWallProxy.getTDBlackBox());
        System.out.println("host: sdk = " + OfferWallProxy.getSdkVerName() + " (" + OfferWallProxy.getSdkVerCode() + ")");
        System.out.println("host: stats received = " + activity.stats.events);
        backend.stop();
    }
}
