package sow.ab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import sow.ao.BridgeAction;
import sow.ba.ResultBack;

/**
 * Registers each bridge action as a thin wrapper that forwards to OwJsBridgeActions. EXE_SYNC
 * actions that return a value hand back that string; the rest return "".
 */
public class OwJsActionRegistrar implements sow.ba.BridgeActionRegistrar {
    /**
     * Replaced on every registerActions call. release only reaches the handler from the latest
     * call.
     */
    public Handler mainHandler;

    @Override
    public void registerActions(sow.ao.HybridActionRegistry bridge, boolean addLog, @Nullable String token) {
        // Created before any action is registered. It is bound to the main looper whatever thread
        // calls this.
        mainHandler = new Handler(Looper.getMainLooper());
        registerRequestStatAccess(bridge, addLog);
        // jumpGP, owUserLogin and getDefaultParams capture the token given here. Later calls keep
        // using it even if a new token is issued, until registerActions runs again.
        registerJumpGP(bridge, addLog, token);
        registerOwUserLogin(bridge, addLog, token);
        registerNotifyRewardBack(bridge, addLog);
        registerOpenOutChrome(bridge, addLog);
        registerGetUserInfo(bridge, addLog);
        registerReportShowTracker(bridge, addLog);
        registerReportClickTrack(bridge, addLog);
        registerGetDefaultParams(bridge, addLog, token);
        registerUnifiedParam(bridge, addLog);
        registerIsStatAccessSet(bridge, addLog);
        registerOpenApp(bridge, addLog);
        registerIsAppExist(bridge, addLog);
        registerGetAppActiveDuration(bridge, addLog);
        registerGetAppListActiveDuration(bridge, addLog);
        registerClosePage(bridge, addLog);
        registerInitWebView(bridge, addLog);
        registerSetTitleBar(bridge, addLog);
        registerSetTitleBarVisible(bridge, addLog);
        registerGetStatusBarHeight(bridge, addLog);
        registerUploadStatsEvent(bridge, addLog);
        registerGetUtmSourceType(bridge, addLog);
        registerGetPushInfo(bridge, addLog);
        registerExecCommonFunc(bridge, addLog);
    }

    @Override
    public void release() {
        // It is null until registerActions has run. A null token removes every pending callback
        // and message on it.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
    }

    public final void registerOpenApp(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Registered as EXE_SYNC, yet it always returns "". Any outcome of openApp can reach the
        // page only through callback or resultBack.
        bridge.register(new BridgeAction("openApp", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.openApp(context, portalType, callback, params, resultBack);
                return "";
            }
        }, addLog);
    }

    public final void registerJumpGP(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        // EXE_ASYNC. The "" returned is not the result, which goes through callback or resultBack,
        // with the token captured at registration.
        bridge.register(new BridgeAction("jumpGP", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.jumpGP(context, portalType, callback, params, resultBack, token);
                return "";
            }
        }, addLog);
    }

    public final void registerOpenOutChrome(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // EXE_ASYNC, like jumpGP. The return value is always "".
        bridge.register(new BridgeAction("openOutChrome", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.openOutChrome(context, portalType, callback, params, resultBack);
                return "";
            }
        }, addLog);
    }

    public final void registerOwUserLogin(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        // The token captured at registration is passed with every login call.
        bridge.register(new BridgeAction("owUserLogin", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.owUserLogin(context, portalType, callback, params, resultBack, token);
                return "";
            }
        }, addLog);
    }

    public final void registerNotifyRewardBack(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Only params is forwarded. context, callback and resultBack are dropped, so no answer
        // goes back to the page from here.
        bridge.register(new BridgeAction("notifyRewardBack", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.notifyRewardBack(params);
                return "";
            }
        }, addLog);
    }

    public final void registerRequestStatAccess(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // EXE_ASYNC, with all arguments forwarded and "" returned.
        bridge.register(new BridgeAction("requestStatAccess", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.requestStatAccess(context, portalType, callback, params, resultBack);
                return "";
            }
        }, addLog);
    }

    public final void registerUnifiedParam(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // The string from unifiedParam is the sync result. A null from it is returned as is.
        bridge.register(new BridgeAction("unifiedParam", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.unifiedParam(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetDefaultParams(sow.ao.HybridActionRegistry bridge, boolean addLog, String token) {
        // Sync, and it uses the token captured at registration, like jumpGP.
        bridge.register(new BridgeAction("getDefaultParams", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getDefaultParams(context, portalType, callback, params, resultBack, token);
            }
        }, addLog);
    }

    public final void registerGetUtmSourceType(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getUtmSourceType", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getUtmSourceType(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetPushInfo(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getPushInfo", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getPushInfo(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerExecCommonFunc(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("execCommonFunc", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.execCommonFunc(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerIsStatAccessSet(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // The result string from isStatAccessSet is returned straight to the page.
        bridge.register(new BridgeAction("isStatAccessSet", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.isStatAccessSet(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerIsAppExist(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Sync. The answer is the string returned by isAppExist.
        bridge.register(new BridgeAction("isAppExist", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.isAppExist(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetAppActiveDuration(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getAppActiveDuration", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getAppActiveDuration(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetAppListActiveDuration(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Sync, like getAppActiveDuration. The whole result comes back as one string.
        bridge.register(new BridgeAction("getAppListActiveDuration", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getAppListActiveDuration(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerClosePage(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Sync. Whatever closePage returns is handed back as the result.
        bridge.register(new BridgeAction("closePage", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.closePage(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerReportShowTracker(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Only params is forwarded and "" is always returned, as with notifyRewardBack.
        bridge.register(new BridgeAction("reportShowTracker", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.reportShowTracker(params);
                return "";
            }
        }, addLog);
    }

    public final void registerReportClickTrack(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Only params is forwarded. Nothing is answered through callback or resultBack here.
        bridge.register(new BridgeAction("reportClickTrack", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.reportClickTrack(params);
                return "";
            }
        }, addLog);
    }

    public final void registerInitWebView(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // Sync. The string returned by initWebView is the result.
        bridge.register(new BridgeAction("initWebView", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.initWebView(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerSetTitleBar(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("setTitleBar", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.setTitleBar(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerSetTitleBarVisible(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("setTitleBarVisible", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.setTitleBarVisible(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetStatusBarHeight(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("getStatusBarHeight", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.getStatusBarHeight(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerUploadStatsEvent(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        bridge.register(new BridgeAction("uploadStatsEvent", 1, BridgeAction.EXE_SYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                return OwJsBridgeActions.uploadStatsEvent(context, portalType, callback, params, resultBack);
            }
        }, addLog);
    }

    public final void registerGetUserInfo(sow.ao.HybridActionRegistry bridge, boolean addLog) {
        // EXE_ASYNC. The user info can only reach the page through callback or resultBack, since
        // "" is always returned.
        bridge.register(new BridgeAction("getUserInfo", 1, BridgeAction.EXE_ASYNC) {
            @Override
            public String exec(Context context, String action, int portalType, String callback, JSONObject params, ResultBack resultBack) {
                OwJsBridgeActions.getUserInfo(context, portalType, callback, params, resultBack);
                return "";
            }
        }, addLog);
    }
}
