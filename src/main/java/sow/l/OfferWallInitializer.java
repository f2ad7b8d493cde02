/*
 * Initializes the offer wall at app start. init runs launch counting, GAID loading, the package
 * listener, injection of the stats and common-function implementations, core startup and plugin
 * setup, in that order. Several steps are only submitted to TaskDispatcher as background tasks, so
 * their effects may be incomplete when init returns. isEnabled, which holds when HostSdkChecker
 * reports the san service absent, gates core setup, the choice of cloud-config store and stats
 * teardown on exit. A listener for the "r_p" key reapplies remote config; startOfferWall
 * subscribes it and app exit unsubscribes it.
 */
package sow.l;

import sow.h.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brivatix.common.PuppyReceiver;
import com.brivatix.offerwall.base.ICommonFunc;
import com.brivatix.offerwall.core.OfferWallSettings;

import org.json.JSONArray;

import sow.bw.GaidHelper;
import sow.bw.OfferwallStateStore;
import sow.l.AppContextHolder;
import sow.by.CloudConfig;
import sow.by.ProcessUtils;
import sow.by.PackageUtils;
import sow.by.SdkLocalSettings;

public class OfferWallInitializer {

    /**
     * Ignores every key except "r_p". When enabled it forces a "PUPPY" config sync, then applies
     * PuppyReceiver's last parameter whether enabled or not. Exceptions are swallowed.
     */
    public static final sow.bv.SdkEventListener remoteConfigListener = (key, val) -> {
        Logger.d("OfferWallInitProxy", "onListenerChange() value = " + val);

        if (TextUtils.equals(key, "r_p")) {

            try {
                if (isEnabled()) {
                    sow.m.ConfigManager.getInstance().sync("PUPPY", true);

                }

                applyRemoteConfig(PuppyReceiver.getLastParam(AppContextHolder.getContext()));
            } catch (Exception e) {
                // No operation
            }
        }
    };

    /**
     * Reads a "name:value" string where the value is everything after the first colon.
     * "vpn_switch:1", for example, stores "1" as the VPN switch. Only ow_url uses startsWith, and
     * the checks do not exclude each other, so "preload_ow_url:x" updates only the preload key.
     * Null or empty input changes nothing.
     */
    public static void applyRemoteConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("ow_url:")) {
                String cloudOwUrl = str.substring(str.indexOf(":") + 1);
                new sow.by.PrefsHelper(AppContextHolder.getContext(), "ow_cloud_config").putString("ow_key_url",
                        cloudOwUrl);
            }
            if (str.contains("preload_ow_url")) {
                String cloudPreloadOwUrl = str.substring(str.indexOf(":") + 1);
                new sow.by.PrefsHelper(AppContextHolder.getContext(), "ow_cloud_config").putString(
                        "ow_preload_key_url", cloudPreloadOwUrl);
            }

            if (str.contains("vpn_switch")) {
                String vpnSwitch = str.substring(str.indexOf(":") + 1);
                OfferwallStateStore.setVpnSwitch(vpnSwitch);
            }

        }
    }

    public static void init(Context context, OfferWallSettings settings) {
        incrementLaunchCount(context);
        loadGaid(context);
        registerPackageListener(context);
        applyInjections(settings);
        startOfferWall(context);
        initPlugins(context);
    }

    /**
     * Runs in the background as a read-increment-write: it stores the new count and also mirrors
     * it into ProcessValues.launchCount.
     */
    public static void incrementLaunchCount(final Context context) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                OfferwallStateStore.setLaunchCount(sow.bu.ProcessValues.launchCount = (OfferwallStateStore.getLaunchCount() + 1));
            }
        });
    }

    public static void loadGaid(final Context context) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                GaidHelper.loadGaid(context);
            }
        });
    }

    /**
     * A null injection leaves the current stats or common-function holder unchanged.
     */
    public static void applyInjections(OfferWallSettings settings) {
        com.brivatix.ads.base.IStats statsInjection = settings.getStatsInjection();
        if (statsInjection != null) {
            sow.be.StatsHelper.setStats(statsInjection);
        }

        ICommonFunc commonFuncInjection = settings.getCommonFuncInjection();
        if (commonFuncInjection != null) {
            sow.s.CommonFuncHolder.setCommonFunc(commonFuncInjection);
        }
    }

    public static void registerPackageListener(Context context) {
        OfferWallCallbacks.registerPackageListener(context);
    }

    public static void startOfferWall(Context context) {
        // Installs the config store first, so the ConfigManager sync at the end of the enabled
        // branch has a store to use.
        setupCommonFunc(context);
        if (isEnabled()) {
            // Core init runs only if CoreInitProxy has not been initialized yet.
            if (!sow.g.CoreInitProxy.isInitialized()) {
                sow.g.CoreInitProxy.init(context);
            }
            if (sow.by.SdkVersion.isEx(context)) {
                if (sow.bl.HostSdkChecker.hasAlManager()) {
                    sow.k.AlManagerHook.prepare();
                    sow.k.AlManagerHook.setEnabled(true, "offerWall");
                }
                sow.g.CoreInitProxy.setExMode(false);
                sow.k.AlManagerHook.start(context);
            }
            sow.g.CoreInitProxy.setSdkVersion(sow.by.SdkVersion.VERSION_CODE);
            registerPuppyReceiver(context);
            startListeners(context);
            initProxy();
            sow.m.ConfigManager.getInstance().sync("app_init");
        }

        // Subscribes even when disabled, because the listener still applies remote parameters.
        subscribeRemoteConfig();

        sow.e.ActivityLifecycleTracker.getInstance().addListener(new sow.e.ActivityLifecycleTracker.AppInitListener() {
            @Override
            public void onAppInit(Activity activity) {
            }

            @Override
            public void onAppExit() {
                if (isEnabled()) {
                    sow.be.StatsHelper.onAppDestroy();
                }
                unsubscribeRemoteConfigOnExit();
            }
        });
    }

    public static void initProxy() {
        sow.g.CoreInitProxy.logInitState();
    }

    public static void initPlugins(Context context) {
        PreloadWebViewHelper.preload();
        sow.al.JsBridgeConfigHolder.setConfig(new sow.ab.OwHybridConfig());

        // The device helper starts only when the config flag is true and the PARTNER_CODE manifest
        // metadata is non-empty. The flag defaults to true.
        if (ConfigReader.getBoolean(context, "ow_key_sdk_init_td_enable", true)) {
            if (!TextUtils.isEmpty(sow.by.SdkVersion.getMetaData(context, "PARTNER_CODE"))) {
                TongDunHelper.getInstance().init(context);
                TongDunHelper.getInstance().collectAndReport(context);
            }
        }

        // The risk check runs in the login callback, so it waits until loginIfNeeded calls back.
        loginThenCheckRisk(context);

        initEventSystem(context);

        PreloadWebViewHelper.initPreload();

        processPuppyList(context);
    }

    /**
     * execute fetches the result on a background thread and stores it in a field that callBack
     * reads. A null result skips both branches. The code is saved only while the save switch is
     * on, and only codes above zero are reported.
     */
    public static void runRiskCheck(final Context context) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            public sow.ai.GatewayResult result;

            @Override
            public void execute() throws Exception {
                result = sow.x.GameHttpApi.riskCheck("1");
            }

            @Override
            public void callBack(Exception e) {
                if (result != null) {
                    if (sow.s.RiskCodeSaveSwitch.isEnabled()) {
                        OfferwallStateStore.setRiskCheckCode(result.getResultCode());
                    }
                    if (result.getResultCode() > 0) {
                        sow.s.OfferwallStats.reportRiskCheck(context, String.valueOf(result.getResultCode()));
                    }
                }
            }
        });
    }

    public static void processPuppyList(Context context) {
        sow.s.OfferwallStats.reportSdkInit(context);
        sow.bw.PuppyListCheck.logLaunchCount(context);

        // Reads a stored JSON array of package names. A package is reported when it is installed
        // and its stored offer id is non-empty; an empty or absent list reports nothing.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                String str = null;
                if (!TextUtils.isEmpty(str = OfferwallStateStore.getPuppyPkgList())) {
                    JSONArray jSONArray = new JSONArray(str);
                    if (jSONArray.length() != 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            str = jSONArray.getString(i);
                            String str2 = SdkLocalSettings.getOfferId(str);
                            String str3 = SdkLocalSettings.getOfferId(str);
                            if (!TextUtils.isEmpty(str2) && PackageUtils.isInstalled(context, str)
                                    && !TextUtils.isEmpty(str3)) {
                                sow.s.OfferwallStats.reportPuppyPkg(str, true, str3);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void loginThenCheckRisk(Context context) {
        OwLoginHelper.getInstance().loginIfNeeded(context, "offerWall", () -> {
            runRiskCheck(context);
        });
    }

    public static void registerPuppyReceiver(Context context) {
        // Registers the receiver only in the main process. Registration errors are logged and not
        // rethrown.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter("puppy");
            PuppyReceiver puppyReceiver = new PuppyReceiver(context);
            // From API 33 the overload with the RECEIVER_EXPORTED flag is used, since that flag
            // exists only from that level.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(puppyReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(puppyReceiver, intentFilter);
            }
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
        // The OAID task is registered before runAll is queued, so it is included when the
        // listeners run in the background.
        sow.by.SdkStartListeners.register(new sow.n.OaidLoadTask());

        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() {
                sow.by.SdkStartListeners.runAll();
            }
        });

    }

    public static void setupCommonFunc(Context context) {
        // When enabled, one CloudConfigStore serves both CloudConfig and ConfigManager (slot 0).
        // Otherwise a default implementation is created by reflection, and it is installed only if
        // the result implements ICloudConfigListener; anything else leaves CloudConfig unchanged.
        if (isEnabled()) {
            sow.s.CloudConfigStore commonFuncImpl = new sow.s.CloudConfigStore();
            CloudConfig.setStore(commonFuncImpl);
            sow.m.ConfigManager.getInstance().setStore(commonFuncImpl, 0);
        } else {
            Object dcf = sow.bn.ReflectionUtils.newInstance("com.brivatix.core.DefaultCloudConfigImpl", null, new Class[0]);
            if (dcf instanceof com.brivatix.ads.base.ICloudConfigListener) {
                CloudConfig.setStore((com.brivatix.ads.base.ICloudConfigListener) dcf);
            }
        }
    }

    /**
     * Evaluated again on every call, so callers always see the current host state.
     */
    public static boolean isEnabled() {
        return sow.bl.HostSdkChecker.isSanServiceAbsent();
    }

    public static void initEventSystem(Context context) {
        sow.s.EventSystemStarter.start(context);
    }

    public static void subscribeRemoteConfig() {
        sow.bt.SdkEventBus.getInstance().register("r_p", remoteConfigListener);
    }

    public static void unsubscribeRemoteConfig() {
        sow.bt.SdkEventBus.getInstance().unregister("r_p", remoteConfigListener);
    }

    /**
     * Runs from the lifecycle exit callback, so the "r_p" listener is removed when the app exits.
     */
    public static void unsubscribeRemoteConfigOnExit() {
        unsubscribeRemoteConfig();
    }
}
