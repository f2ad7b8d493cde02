package sow.l;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.brivatix.common.PuppyReceiver;
import com.brivatix.offerwall.base.ICommonFunc;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.json.JSONArray;

import sow.bw.AppPkgReceiver;
import sow.bw.NetWorkChangReceiver;
import sow.bw.onDestroy;
import sow.by.CircleProgressView;
import sow.by.GlobalReceiver;
import sow.by.needInterruptBackKey;
import sow.by.onKeyDown;
import sow.by.onSpecialEvent;

public class OfferWallInitializer {

    public static final sow.bt.getBeylaId remoteConfigListener = (key, val) -> {
        sow.h.setConfig.IBeylaIdHelper("OfferWallInitProxy", "onListenerChange() value = " + val);

        if (TextUtils.equals(key, "r_p")) {

            try {
                if (isEnabled()) {
                    sow.m.ICloudConfigListener.getBeylaId().getBeylaId("PUPPY", true);

                }

                applyRemoteConfig(PuppyReceiver.IBeylaIdHelper(CircleProgressView.IBeylaIdHelper()));
            } catch (Exception e) {
                // No operation
            }
        }
    };

    public static void applyRemoteConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("ow_url")) {
                String cloudOwUrl = str.substring(str.indexOf(":") + 1);
                new sow.by.onHighRandomEvent(AppContextHolder.getContext(), "ow_cloud_config").forceInitBeylaId("ow_key_url",
                        cloudOwUrl);
            }
            if (str.contains("preload_ow_url")) {
                String cloudPreloadOwUrl = str.substring(str.indexOf(":") + 1);
                new sow.by.onHighRandomEvent(AppContextHolder.getContext(), "ow_cloud_config").forceInitBeylaId(
                        "ow_preload_key_url", cloudPreloadOwUrl);
            }

            if (str.contains("vpn_switch")) {
                String vpnSwitch = str.substring(str.indexOf(":") + 1);
                onDestroy.getLongConfig(vpnSwitch);
            }

        }
    }

    public static void init(Context context, OfferWallSettings settings) {
        scheduleOfflineGuide(context);
        scheduleNetworkChange(context);
        initSettings(context);
        applyInjections(settings);
        startOfferWall(context);
        initPlugins(context);
    }

    public static void scheduleOfflineGuide(final Context context) {
        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            @Override
            public void execute() throws Exception {
                onDestroy.forceInitBeylaId(sow.bu.setConfig.getBooleanConfig = (onDestroy.OfflineNetGuideActivity() + 1));
            }
        });
    }

    public static void scheduleNetworkChange(final Context context) {
        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            @Override
            public void execute() throws Exception {
                NetWorkChangReceiver.getIntConfig(context);
            }
        });
    }

    public static void applyInjections(OfferWallSettings settings) {
        com.brivatix.ads.base.IStats statsInjection = settings.getStatsInjection();
        if (statsInjection != null) {
            sow.be.forceInitBeylaId.IBeylaIdHelper(statsInjection);
        }

        ICommonFunc commonFuncInjection = settings.getCommonFuncInjection();
        if (commonFuncInjection != null) {
            sow.s.IBeylaIdHelper.getBeylaId(commonFuncInjection);
        }
    }

    public static void initSettings(Context context) {
        getIntConfig.forceInitBeylaId(context);
    }

    public static void startOfferWall(Context context) {
        setupCommonFunc(context);
        if (isEnabled()) {
            if (!sow.g.getBeylaId.ICloudConfigListener()) {
                sow.g.getBeylaId.IBeylaIdHelper(context);
            }
            if (sow.by.getLongConfig.getStringConfig(context)) {
                if (AppPkgReceiver.forceInitBeylaId()) {
                    sow.k.getBeylaId.forceInitBeylaId();
                    sow.k.getBeylaId.ICloudConfigListener(true, "offerWall");
                }
                sow.g.getBeylaId.setConfig(false);
                sow.k.getBeylaId.ICloudConfigListener(context);
            }
            sow.g.getBeylaId.ICloudConfigListener(3120625);
            registerPuppyReceiver(context);
            startListeners(context);
            initProxy();
            sow.m.ICloudConfigListener.getBeylaId().getBeylaId("app_init");
        }

        subscribeRemoteConfig();

        sow.e.forceInitBeylaId.forceInitBeylaId().setConfig(new sow.e.forceInitBeylaId.forceInitBeylaId_2() {
            @Override
            public void IBeylaIdHelper(Activity activity) {
            }

            @Override
            public void IBeylaIdHelper() {
                if (isEnabled()) {
                    sow.be.forceInitBeylaId.ICloudConfigListener();
                }
                refreshRemoteConfigSubscription();
            }
        });
    }

    public static void initProxy() {
        sow.g.getBeylaId.forceInitBeylaId();
    }

    public static void initPlugins(Context context) {
        getBeylaId.ICloudConfigListener();
        sow.al.setConfig.ICloudConfigListener(new sow.ab.setConfig());

        if (IStats.ICloudConfigListener(context, "ow_key_sdk_init_td_enable", true)) {
            if (!TextUtils.isEmpty(sow.by.getLongConfig.ICloudConfigListener(context, "PARTNER_CODE"))) {
                onHighRandomEvent.forceInitBeylaId().setConfig(context);
                onHighRandomEvent.forceInitBeylaId().forceInitBeylaId(context);
            }
        }

        initOfferWallLoader(context);

        initEventSystem(context);

        getBeylaId.setConfig();

        processPuppyList(context);
    }

    public static void fetchAndApplyCloudConfig(final Context context) {
        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            public sow.ai.getStringConfig result;

            @Override
            public void execute() throws Exception {
                result = sow.x.getIntConfig.IBeylaIdHelper("1");
            }

            @Override
            public void callBack(Exception e) {
                if (result != null) {
                    if (sow.s.onRandomEvent.IBeylaIdHelper()) {
                        onDestroy.ICloudConfigListener(result.ICloudConfigListener());
                    }
                    if (result.ICloudConfigListener() > 0) {
                        sow.s.getLongConfig.getBeylaId(context, String.valueOf(result.ICloudConfigListener()));
                    }
                }
            }
        });
    }

    public static void processPuppyList(Context context) {
        sow.s.getLongConfig.getBeylaId(context);
        sow.bw.onRandomEvent.ICloudConfigListener(context);

        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            @Override
            public void execute() throws Exception {
                String str = null;
                if (!TextUtils.isEmpty(str = onDestroy.PuppyReceiver())) {
                    JSONArray jSONArray = new JSONArray(str);
                    if (jSONArray.length() != 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            str = jSONArray.getString(i);
                            String str2 = onSpecialEvent.onRandomEvent(str);
                            String str3 = onSpecialEvent.onRandomEvent(str);
                            if (!TextUtils.isEmpty(str2) && onKeyDown.setConfig(context, str)
                                    && !TextUtils.isEmpty(str3)) {
                                sow.s.getLongConfig.forceInitBeylaId(str, true, str3);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void initOfferWallLoader(Context context) {
        IBeylaIdHelper.setConfig().IBeylaIdHelper(context, "offerWall", () -> {
            fetchAndApplyCloudConfig(context);
        });
    }

    public static void registerPuppyReceiver(Context context) {
        if (!needInterruptBackKey.IBeylaIdHelper(context)) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter("puppy");
            PuppyReceiver puppyReceiver = new PuppyReceiver(context);
            context.registerReceiver(puppyReceiver, intentFilter);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("d e = ");
            stringBuilder.append(e);
            Log.e("puppy", stringBuilder.toString());
        }
    }

    public static void startListeners(Context context) {
        registerSdkListenersInner();
    }

    public static void registerSdkListenersInner() {
        sow.by.onRandomEvent.ICloudConfigListener(new sow.n.getBeylaId());

        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
            @Override
            public void execute() {
                sow.by.onRandomEvent.getBeylaId();
            }
        });

    }

    public static void setupCommonFunc(Context context) {
        if (isEnabled()) {
            sow.s.IStats commonFuncImpl = new sow.s.IStats();
            sow.s.getIntConfig.getBeylaId(commonFuncImpl);
            GlobalReceiver.IBeylaIdHelper(commonFuncImpl);
            sow.m.ICloudConfigListener.getBeylaId().IBeylaIdHelper(commonFuncImpl, 0);
        } else {
            Object dcf = sow.by.ICloudConfigListener.setConfig("com.brivatix.core.DefaultCloudConfigImpl", null, new Class[0]);
            if (dcf instanceof com.brivatix.ads.base.ICloudConfigListener) {
                sow.s.getIntConfig.getBeylaId((com.brivatix.ads.base.ICloudConfigListener) dcf);
            }
        }
    }

    public static boolean isEnabled() {
        return AppPkgReceiver.getBeylaId();
    }

    public static void initEventSystem(Context context) {
        sow.s.hasConfig.setConfig(context);
    }

    public static void subscribeRemoteConfig() {
        sow.bt.ICloudConfigListener.ICloudConfigListener().forceInitBeylaId("r_p", remoteConfigListener);
    }

    public static void subscribeRemoteConfigAlt() {
        sow.bt.ICloudConfigListener.ICloudConfigListener().IBeylaIdHelper("r_p", remoteConfigListener);
    }

    public static void refreshRemoteConfigSubscription() {
        subscribeRemoteConfigAlt();
    }
}
