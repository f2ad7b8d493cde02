package sow.ab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import sow.ao.BridgeAction;
import sow.ba.ResultBack;

public class forceInitBeylaId implements sow.ba.BridgeActionRegistrar {
    public Handler IBeylaIdHelper;

    @Override
    public void registerActions(sow.ao.HybridActionRegistry bridge, boolean addLog, @Nullable String token) {
        IBeylaIdHelper = new Handler(Looper.getMainLooper());
        ICloudConfigListener(bridge, addLog);
        forceInitBeylaId(bridge, addLog, token);
        IBeylaIdHelper(bridge, addLog, token);
        getBeylaId(bridge, addLog);
        IBeylaIdHelper(bridge, addLog);
        setmColorProgressCircle(bridge, addLog);
        onRandomEvent(bridge, addLog);
        IStats(bridge, addLog);
        getBeylaId(bridge, addLog, token);
        forceInitBeylaId(bridge, addLog);
        getLongConfig(bridge, addLog);
        setConfig(bridge, addLog);
        hasConfig(bridge, addLog);
        onSpecialEvent(bridge, addLog);
        onHighRandomEvent(bridge, addLog);
        onEvent(bridge, addLog);
        AppPkgReceiver(bridge, addLog);
        PuppyReceiver(bridge, addLog);
        NetWorkChangReceiver(bridge, addLog);
        GlobalReceiver(bridge, addLog);
        OfflineNetGuideActivity(bridge, addLog);
        getStringConfig(bridge, addLog);
        getIntConfig(bridge, addLog);
        getBooleanConfig(bridge, addLog);
    }

    @Override
    public void release() {
        if (IBeylaIdHelper != null) IBeylaIdHelper.removeCallbacksAndMessages(null);
    }

    public final void setConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("openApp", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject appInfo, ResultBack package_names) {
                getBeylaId.ICloudConfigListener(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void forceInitBeylaId(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        bridge.register(new BridgeAction("jumpGP", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject appInfo, ResultBack package_names) {
                getBeylaId.getBeylaId(context, callback, url, appInfo, package_names, token);
                return "";
            }
        }, addLog);
    }

    public final void IBeylaIdHelper(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("openOutChrome", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject appInfo, ResultBack package_names) {
                getBeylaId.getBeylaId(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void IBeylaIdHelper(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        bridge.register(new BridgeAction("owUserLogin", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject appInfo, ResultBack package_names) {
                getBeylaId.IBeylaIdHelper(context, callback, url, appInfo, package_names, token);
                return "";
            }
        }, addLog);
    }

    public final void getBeylaId(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("notifyRewardBack", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                getBeylaId.getBeylaId(data);
                return "";
            }
        }, addLog);
    }

    public final void ICloudConfigListener(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("requestStatAccess", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject appInfo, ResultBack package_names) {
                getBeylaId.getLongConfig(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void forceInitBeylaId(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("unifiedParam", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.onSpecialEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getBeylaId(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        bridge.register(new BridgeAction("getDefaultParams", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.ICloudConfigListener(context, callback, url, data, callbackId, token);
            }
        }, addLog);
    }

    public final void getStringConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getUtmSourceType", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.forceInitBeylaId(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getIntConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getPushInfo", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.setConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getBooleanConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("execCommonFunc", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.IBeylaIdHelper(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getLongConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("isStatAccessSet", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.getIntConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void hasConfig(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("isAppExist", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.getStringConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onSpecialEvent(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getAppActiveDuration", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.getBooleanConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onHighRandomEvent(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getAppListActiveDuration", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.hasConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onEvent(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("closePage", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.IStats(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onRandomEvent(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("reportShowTracker", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                getBeylaId.IBeylaIdHelper(data);
                return "";
            }
        }, addLog);
    }

    public final void IStats(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("reportClickTrack", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                getBeylaId.ICloudConfigListener(data);
                return "";
            }
        }, addLog);
    }

    public final void AppPkgReceiver(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("initWebView", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.onHighRandomEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void PuppyReceiver(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("setTitleBar", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.onEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void NetWorkChangReceiver(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("setTitleBarVisible", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.onRandomEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void GlobalReceiver(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getStatusBarHeight", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.PuppyReceiver(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void OfflineNetGuideActivity(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("uploadStatsEvent", 1, 0) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject data, ResultBack callbackId) {
                return getBeylaId.AppPkgReceiver(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void setmColorProgressCircle(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getUserInfo", 1, 1) {
            @Override
            public String exec(Context context, String hybridView, int callback, String url, JSONObject processingPkgs, ResultBack callbackId) {
                getBeylaId.OfflineNetGuideActivity(context, callback, url, processingPkgs, callbackId);
                return "";
            }
        }, addLog);
    }
}
