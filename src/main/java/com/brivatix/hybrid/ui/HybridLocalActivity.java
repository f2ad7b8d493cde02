package com.brivatix.hybrid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivatix.R;
import com.brivatix.offerwall.core.OfferWallSdk;

/**
 * The offerwall activity: shows the hybrid page of the config in its intent ("INTENT_TAG_CONFIG"; without one, the
 * offerwall page config). A tap on an offerwall notification (extra "ow_notify_type") is passed to the SDK.
 */
public class HybridLocalActivity extends BaseHybridActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_local_activity);
        // The fragment manager restores the page fragment itself, so no second one is added.
        if (savedInstanceState != null) { // re-created: its notification tap was reported already
            return;
        }
        handleNotifyIntent(getIntent());
        sow.ao.HybridPageConfig config = getIntent() == null ? null
                : (sow.ao.HybridPageConfig) getIntent().getParcelableExtra(HybridBaseFragment.KEY_CONFIG);
        if (config == null) {
            // The intent's config wins; the launcher's page config is only the fallback.
            config = sow.s.OfferwallLauncher.buildPageConfig();
        }
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            sow.bt.SdkEventBus.getInstance().post("js_show_fail", "offerwall url is empty");
            finish();
            return;
        }
        // commitNow makes the fragment findable by TAG before onCreate returns. replace keeps at
        // most one page in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hybrid_local_container, HybridBaseFragment.newInstance(config), HybridBaseFragment.TAG)
                .commitNow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super already forwards the intent to the page; this only handles offerwall notification
        // taps.
        handleNotifyIntent(intent);
    }

    private void handleNotifyIntent(Intent intent) {
        if (intent != null && intent.hasExtra("ow_notify_type")) {
            OfferWallSdk.parseOfferWallIntent(this, intent);
        }
    }
}
