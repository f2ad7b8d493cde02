package sow.ab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import sow.ao.IBeylaIdHelper;
import sow.ba.getIntConfig;

public class forceInitBeylaId implements sow.ba.setConfig {
    public Handler IBeylaIdHelper;

    @Override
    public void setConfig(sow.ao.setConfig bridge, boolean addLog, @Nullable String token) {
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
    public void forceInitBeylaId() {
        if (IBeylaIdHelper != null) IBeylaIdHelper.removeCallbacksAndMessages(null);
    }

    public final void setConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("openApp", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject appInfo, getIntConfig package_names) {
                getBeylaId.ICloudConfigListener(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void forceInitBeylaId(sow.ao.setConfig bridge, boolean addLog, String token) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("jumpGP", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject appInfo, getIntConfig package_names) {
                getBeylaId.getBeylaId(context, callback, url, appInfo, package_names, token);
                return "";
            }
        }, addLog);
    }

    public final void IBeylaIdHelper(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("openOutChrome", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject appInfo, getIntConfig package_names) {
                getBeylaId.getBeylaId(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void IBeylaIdHelper(sow.ao.setConfig bridge, boolean addLog, String token) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("owUserLogin", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject appInfo, getIntConfig package_names) {
                getBeylaId.IBeylaIdHelper(context, callback, url, appInfo, package_names, token);
                return "";
            }
        }, addLog);
    }

    public final void getBeylaId(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("notifyRewardBack", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                getBeylaId.getBeylaId(data);
                return "";
            }
        }, addLog);
    }

    public final void ICloudConfigListener(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("requestStatAccess", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject appInfo, getIntConfig package_names) {
                getBeylaId.getLongConfig(context, callback, url, appInfo, package_names);
                return "";
            }
        }, addLog);
    }

    public final void forceInitBeylaId(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("unifiedParam", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.onSpecialEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getBeylaId(sow.ao.setConfig bridge, boolean addLog, String token) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getDefaultParams", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.ICloudConfigListener(context, callback, url, data, callbackId, token);
            }
        }, addLog);
    }

    public final void getStringConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getUtmSourceType", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.forceInitBeylaId(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getIntConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getPushInfo", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.setConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getBooleanConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("execCommonFunc", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.IBeylaIdHelper(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void getLongConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("isStatAccessSet", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.getIntConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void hasConfig(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("isAppExist", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.getStringConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onSpecialEvent(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getAppActiveDuration", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.getBooleanConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onHighRandomEvent(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getAppListActiveDuration", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.hasConfig(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onEvent(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("closePage", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.IStats(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void onRandomEvent(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("reportShowTracker", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                getBeylaId.IBeylaIdHelper(data);
                return "";
            }
        }, addLog);
    }

    public final void IStats(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("reportClickTrack", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                getBeylaId.ICloudConfigListener(data);
                return "";
            }
        }, addLog);
    }

    public final void AppPkgReceiver(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("initWebView", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.onHighRandomEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void PuppyReceiver(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("setTitleBar", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.onEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void NetWorkChangReceiver(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("setTitleBarVisible", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.onRandomEvent(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void GlobalReceiver(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getStatusBarHeight", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.PuppyReceiver(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void OfflineNetGuideActivity(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("uploadStatsEvent", 1, 0) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject data, getIntConfig callbackId) {
                return getBeylaId.AppPkgReceiver(context, callback, url, data, callbackId);
            }
        }, addLog);
    }

    public final void setmColorProgressCircle(sow.ao.setConfig bridge, boolean addLog) {
        bridge.forceInitBeylaId(new IBeylaIdHelper("getUserInfo", 1, 1) {
            @Override
            public String IBeylaIdHelper(Context context, String hybridView, int callback, String url, JSONObject processingPkgs, getIntConfig callbackId) {
                getBeylaId.OfflineNetGuideActivity(context, callback, url, processingPkgs, callbackId);
                return "";
            }
        }, addLog);
    }
}
