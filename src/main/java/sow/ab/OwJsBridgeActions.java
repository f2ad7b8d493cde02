package sow.ab;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.brivatix.offerwall.base.ICommonFunc;
import com.brivatix.offerwall.core.DownloadHelper;
import com.brivatix.offerwall.core.OfferWallSdk;
import com.brivatix.offerwall.core.OfferwallListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sow.ag.NotifyConfigHelper;
import sow.ag.PushEventRequestHelper;
import sow.ba.ResultBack;
import sow.h.Logger;
import sow.l.OwLoginHelper;
import sow.l.StatsReporter;

/**
 * The bodies of the JS bridge actions (registered by {@link OwJsActionRegistrar}).
 * <p>Parameters of the 5-arg forms: (page Context, portal type, JS callback name, params, ResultBack). Sync actions answer
 * with their return value; async actions answer through the ResultBack on the main thread. Answers are JSON with a
 * "responseCode" ("0" success, "-1" failure).</p>
 */
public class OwJsBridgeActions {
    private static final String TAG = "OwJsBridge";

    /**
     * Every answer carries "responseCode" as a string: CODE_OK on success, CODE_FAIL on failure.
     * Pages compare these values as text.
     */
    public static final String CODE_OK = "0";
    public static final String CODE_FAIL = "-1";

    private static final String CHROME_PKG = "com.android.chrome";
    private static final String PORTAL = "offerWall";

    /**
     * The handler is bound to the main looper when the class loads, so it can post from any bridge
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- async actions

    /**
     * openApp: launch the installed app named by params "pkg" (falling back to Google Play at params "url"); answers
     * {"responseCode"} if a callback is given.
     */
    public static void openApp(final Context context, int portal, final String callback, JSONObject params,
                                            final ResultBack resultBack) {
        // An absent pkg comes back as "", never null. An empty or uninstalled pkg short-circuits
        // the && below, so the launcher is never called and the answer is "-1".
        final String pkg = optPkg(params);
        final String url = optString(params, "url", "gpUrl");
        final String trackClickUrl = optString(params, "trackClickUrl", "clickUrl");
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean opened = isInstalled(context, pkg)
                        && sow.by.OfferLauncher.openApp(context, trackClickUrl, url, pkg);
                answer(resultBack, callback, code(opened ? CODE_OK : CODE_FAIL));
            }
        });
    }

    /**
     * jumpGP: take the user to Google Play for the task app (params "url", "pkg", "offerId", "taskId", "trackUrls"),
     * through the download listener; records pkg -> offer and the task for install attribution and the GP-back push.
     */
    public static void jumpGP(final Context context, int portal, final String callback, JSONObject params,
                                  final ResultBack resultBack, String token) {
        final String pkg = optPkg(params);
        String url = optString(params, "url", "gpUrl", "downloadUrl");
        String offerId = optString(params, "offerId", "offer_id", "adId", "ad_id");
        String taskId = optString(params, "taskId", "task_id");
        // A Play link can be built from pkg alone, so only the case with neither url nor pkg
        // fails.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pkg)) {
            answer(resultBack, callback, code(CODE_FAIL));
            return;
        }
        // Install attribution is keyed by package, so the offer and task are recorded only when
        // pkg is known. taskId may be "" here and is stored as is.
        if (!TextUtils.isEmpty(pkg)) {
            if (!TextUtils.isEmpty(offerId)) {
                sow.by.SdkLocalSettings.setOfferId(pkg, offerId);
            }
            try {
                JSONObject task = new JSONObject();
                task.put("taskId", taskId);
                task.put("pkgName", pkg);
                NotifyConfigHelper.setTaskInfoJson(context, task.toString());
            } catch (Exception e) {
                Logger.w(TAG, "jumpGP task info: " + e);
            }
        }
        final sow.ah.DownloadInfo info = new sow.ah.DownloadInfo();
        info.newInstance = params.toString();
        info.getBeylaId = TextUtils.isEmpty(url) ? "https://play.google.com/store/apps/details?id=" + pkg : url;
        info.setConfig = optStringArray(params, "trackUrls", "clickTrackers", "trackClickUrls");
        info.ICloudConfigListener = PORTAL;
        Logger.d(TAG, "jumpGP pkg=" + pkg + " offer=" + offerId + " token=" + token);
        final String taskOfferId = offerId;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The task fields are set before the download starts, so a back key pressed during
                // the jump already sees the task app.
                com.brivatix.hybrid.webview.HybridWebView view = HybridPageUtils.findHybridWebView(context);
                if (view != null) {
                    // the page is now on this task app: the back key goes to the page ("back_h5")
                    view.taskPackageName = pkg;
                    view.taskOfferId = taskOfferId;
                }
                String code = CODE_OK;
                try {
                    // Any exception from the download path turns the answer into "-1" instead of
                    // escaping the main-thread runnable.
                    DownloadHelper.unifiedDownload(context, info);
                } catch (Exception e) {
                    Logger.w(TAG, "jumpGP: " + e);
                    code = CODE_FAIL;
                }
                answer(resultBack, callback, code(code));
            }
        });
    }

    /** openOutChrome: open params "url" in an external browser, Chrome if installed. */
    public static void openOutChrome(final Context context, int portal, final String callback, JSONObject params,
                                  final ResultBack resultBack) {
        final String url = optString(params, "url");
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The empty-url check runs inside the runnable, so even this failure is answered
                // on the main thread.
                if (TextUtils.isEmpty(url)) {
                    answer(resultBack, callback, code(CODE_FAIL));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    // Chrome is tried first. If it is installed but cannot take the intent, the
                    // package is cleared and the same intent goes to any browser. Other exceptions
                    // skip that retry and answer with an error response.
                    if (isInstalled(context, CHROME_PKG)) {
                        intent.setPackage(CHROME_PKG);
                        try {
                            startActivity(context, intent);
                            answer(resultBack, callback, code(CODE_OK));
                            return;
                        } catch (ActivityNotFoundException e) {
                            intent.setPackage(null);
                        }
                    }
                    startActivity(context, intent);
                    answer(resultBack, callback, code(CODE_OK));
                } catch (Exception e) {
                    answer(resultBack, callback, HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString());
                }
            }
        });
    }

    /** owUserLogin: log in, then answer {"responseCode", "user_id", "token"}. */
    public static void owUserLogin(Context context, int portal, final String callback, JSONObject params,
                                      final ResultBack resultBack, String token) {
        OwLoginHelper.getInstance().loginForUserId(context, token, new sow.y.StringResultCallback() {
            @Override
            public void onResult(String result) {
                answer(resultBack, callback, userInfo());
            }
        });
    }

    /**
     * notifyRewardBack: the page credited a reward ({"amount", "balance"}): store it, tell the host listener and the
     * native task list.
     */
    public static void notifyRewardBack(JSONObject data) {
        if (data == null) {
            return;
        }
        // The first alias present wins. For {"creditsAmount": 30, "balance": 120}, amount is 30
        // and balance 120. A present key with a non-numeric value gives 0.
        final int amount = optInt(data, "amount", "creditsAmount", "credits");
        final int balance = optInt(data, "balance", "creditsBalance");
        // The credits are stored on the calling thread before the listener and event bus are
        // notified on the main thread, so both see the stored values.
        sow.bw.CreditsStore.setCredits(amount, balance);
        final String payload = data.toString();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = OfferWallSdk.getOfferwallListener();
                if (listener != null) {
                    listener.onOfferwallAdCredited(amount, balance);
                }
                sow.bt.SdkEventBus.getInstance().post("LKEY_REWARD_DIALOG", payload);
            }
        });
    }

    /**
     * requestStatAccess: open the usage-access settings; answer {"responseCode", "isSet"} when the user comes back
     * (the next resumed activity), or at once if access is already granted.
     */
    public static void requestStatAccess(final Context context, int portal, final String callback, JSONObject params,
                                     final ResultBack resultBack) {
        // If access is already granted, the answer is sent at once and no settings screen opens.
        if (isStatAccessGranted(context)) {
            answer(resultBack, callback, statAccess(context));
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                try {
                    startActivity(context, intent);
                } catch (Exception e) {
                    answer(resultBack, callback, HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString());
                    return;
                }
                // Only an Application can observe the return from Settings. Without one, the
                // current state is answered right after the settings screen opens.
                Context app = context.getApplicationContext();
                if (!(app instanceof Application)) {
                    answer(resultBack, callback, statAccess(context));
                    return;
                }
                final Application application = (Application) app;
                // Lifecycle callbacks fire only for this app's own activities. The first one
                // resumed marks the user's return from Settings. The callback unregisters itself
                // first, so the page is answered once.
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        answer(resultBack, callback, statAccess(context));
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }
        });
    }

    /** getUserInfo: answer {"responseCode", "user_id", "token"}, logging in first if the ids are missing. */
    public static void getUserInfo(Context context, int portal, final String callback, JSONObject params,
                                               final ResultBack resultBack) {
        OwLoginHelper helper = OwLoginHelper.getInstance();
        // Both id and token must be non-empty to skip the login. A missing token alone also
        // triggers loginIfNeeded.
        if (!TextUtils.isEmpty(helper.getUserId()) && !TextUtils.isEmpty(helper.getToken())) {
            answer(resultBack, callback, userInfo());
            return;
        }
        helper.loginIfNeeded(context, PORTAL, new OwLoginHelper.Callback() {
            @Override
            public void onDone() {
                answer(resultBack, callback, userInfo());
            }
        });
    }

    // ---------------------------------------------------------------- sync actions

    /** unifiedParam: the params with the SDK's common request params added. */
    public static String unifiedParam(Context context, int portal, String callback, JSONObject params,
                                        ResultBack resultBack) {
        try {
            // The formatter works on a fresh object parsed from the params text, so the params
            // object itself is not changed by it.
            JSONObject out = sow.bw.ParamsFormatter.format(new JSONObject(params.toString()));
            return out == null ? code(CODE_FAIL) : out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** getDefaultParams: app_info, user, device_info, ts, is_ex, geo, plus portal and extra info. */
    public static String getDefaultParams(Context context, int portal, String callback, JSONObject params,
                                              ResultBack resultBack, String token) {
        try {
            JSONObject out = new JSONObject();
            sow.bn.CommonParamsUtil.putCommonParams(context, out);
            sow.bn.CommonParamsUtil.putGeoInfo(context, out);
            out.put("portal", portal);
            // The token travels to the page as "extra_info". A null token becomes "".
            out.put("extra_info", token == null ? "" : token);
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** getUtmSourceType: the install source type (install channel) of the host app. */
    public static String getUtmSourceType(Context context, int portal, String callback, JSONObject params,
                                          ResultBack resultBack) {
        try {
            String type = sow.by.DeviceEnvUtils.getInstallerPackage(context);
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            out.put("utmSourceType", type == null ? "" : type);
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /**
     * getPushInfo: the push state (notify type, the task of the last GP jump, whether its notification was clicked);
     * with params {"portal", "pushInterval"} also the push reward params.
     */
    public static String getPushInfo(Context context, int portal, String callback, JSONObject params,
                                   ResultBack resultBack) {
        try {
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            String notifyType = NotifyConfigHelper.getNotifyType(context);
            Pair<String, String> task = NotifyConfigHelper.getTaskInfo(context);
            out.put("notifyType", notifyType == null ? "" : notifyType);
            out.put("taskId", task.first);
            out.put("pkgName", task.second);
            // With no notify type, the clicked flag is false without asking the helper.
            out.put("isClickedNotification", !TextUtils.isEmpty(notifyType)
                    && NotifyConfigHelper.hasClickedNotification(context, notifyType));
            // Push reward params are added only when the page sends "portal". The whole params
            // text is passed along.
            if (params.has("portal")) {
                out.put("pushReward", PushEventRequestHelper.getPushEventRewardParams(params.toString()));
            }
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** execCommonFunc: run host operation params "op" with "ext" (array or single value) on the injected ICommonFunc. */
    public static String execCommonFunc(Context context, int portal, String callback, JSONObject params,
                                        ResultBack resultBack) {
        ICommonFunc func = sow.s.CommonFuncHolder.getCommonFunc();
        if (func == null || !params.has("op")) {
            return code(CODE_FAIL);
        }
        try {
            // getInt throws for a missing or non-numeric "op", which lands in the error response
            // below.
            int op = params.getInt("op");
            Object[] ext;
            JSONArray array = params.optJSONArray("ext");
            // Three shapes of "ext" are accepted. For example, {"op": 3, "ext": ["a", 1]} gives
            // dealOperation(3, ["a", 1]); {"ext": "a"} gives ["a"]; no "ext" gives an empty array.
            if (array != null) {
                ext = new Object[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ext[i] = array.opt(i);
                }
            } else if (params.has("ext")) {
                ext = new Object[]{params.opt("ext")};
            } else {
                ext = new Object[0];
            }
            String result = func.dealOperation(op, ext);
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            out.put("result", result == null ? "" : result);
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** isStatAccessSet: {"responseCode", "isSet"}: whether usage access is granted to this app. */
    public static String isStatAccessSet(Context context, int portal, String callback, JSONObject params,
                                      ResultBack resultBack) {
        return statAccess(context);
    }

    /** isAppExist: {"responseCode", "isExist"} for params "pkg". */
    public static String isAppExist(Context context, int portal, String callback, JSONObject params,
                                         ResultBack resultBack) {
        String pkg = optPkg(params);
        if (TextUtils.isEmpty(pkg)) {
            return code(CODE_FAIL);
        }
        try {
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            out.put("isExist", isInstalled(context, pkg));
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /**
     * getAppActiveDuration: {"responseCode", "duration"}: foreground ms of params "pkg" between "startTime" (default: the
     * app's install time) and "endTime" (default: now).
     */
    public static String getAppActiveDuration(Context context, int portal, String callback, JSONObject params,
                                          ResultBack resultBack) {
        String pkg = optPkg(params);
        if (TextUtils.isEmpty(pkg)) {
            return code(CODE_FAIL);
        }
        try {
            List<String> pkgs = new ArrayList<>();
            pkgs.add(pkg);
            Map<String, Long> durations = activeDurations(context, pkgs, params);
            if (durations == null) {
                return code(CODE_FAIL);
            }
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            // activeDurations puts an entry for every package it is given, so this get is never
            // missing for pkg.
            out.put("duration", durations.get(pkg));
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** getAppListActiveDuration: {"responseCode", "durations": {pkg: ms}} for params "pkgs" (array). */
    public static String getAppListActiveDuration(Context context, int portal, String callback, JSONObject params,
                                   ResultBack resultBack) {
        String[] array = optStringArray(params, "pkgs", "pkgNames", "package_names", "packageNames");
        if (array == null || array.length == 0) {
            return code(CODE_FAIL);
        }
        try {
            List<String> pkgs = new ArrayList<>();
            for (String pkg : array) {
                // Empty entries are dropped. If none remain, the answer is "0" with "durations":
                // {}. Duplicate packages collapse into one key.
                if (!TextUtils.isEmpty(pkg)) {
                    pkgs.add(pkg);
                }
            }
            Map<String, Long> durations = activeDurations(context, pkgs, params);
            if (durations == null) {
                return code(CODE_FAIL);
            }
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            JSONObject map = new JSONObject();
            for (Map.Entry<String, Long> entry : durations.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            out.put("durations", map);
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /**
     * closePage: close the page. A page in the hybrid activity finishes it (its fragment then posts "js_close"); a page
     * embedded in a host activity tells the host through "js_close".
     */
    public static String closePage(final Context context, int portal, String callback, JSONObject params,
                                ResultBack resultBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Only the hybrid activity is finished here. Any other host, including a plain
                // Activity that embeds the page, gets "js_close" and decides itself.
                if (context instanceof com.brivatix.hybrid.ui.BaseHybridActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                } else {
                    sow.bt.SdkEventBus.getInstance().post("js_close", "close_page");
                }
            }
        });
        // "0" is returned at once. Off the main thread, the close runs later on the main looper.
        return code(CODE_OK);
    }

    /** reportShowTracker: fire the show tracking of the offer in params. */
    public static void reportShowTracker(JSONObject data) {
        DownloadHelper.trackReportShow(data);
    }

    /** reportClickTrack: fire the click tracking of the offer in params. */
    public static void reportClickTrack(JSONObject data) {
        DownloadHelper.trackReportClick(data);
    }

    /**
     * initWebView: the page's start handshake: {"responseCode", "portal", "sdkVersion", "sdkVersionCode", "isDebug"}.
     * (The page fragment itself reports the page open, "js_open", when it loads the url.)
     */
    public static String initWebView(Context context, int portal, String callback, JSONObject params,
                                           ResultBack resultBack) {
        try {
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            out.put("portal", portal);
            out.put("sdkVersion", sow.by.SdkVersion.getVersionName());
            out.put("sdkVersionCode", sow.by.SdkVersion.getVersionCode());
            out.put("isDebug", sow.by.DebugConfig.isDebug(context));
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** setTitleBar: params "title" becomes the hosting activity's title. */
    public static String setTitleBar(final Context context, int portal, String callback, JSONObject params,
                                 ResultBack resultBack) {
        final String title = optString(params, "title");
        // The context check is done synchronously so the sync answer can report "-1". The title
        // itself is set later on the main thread.
        if (!(context instanceof Activity)) {
            return code(CODE_FAIL);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).setTitle(title);
            }
        });
        return code(CODE_OK);
    }

    /** setTitleBarVisible: params "visible" shows or hides the hosting activity's action bar. */
    public static String setTitleBarVisible(final Context context, int portal, String callback, JSONObject params,
                                       ResultBack resultBack) {
        // "visible" may be a boolean or a number. A number is non-zero for true; for example, 0
        // hides the bar. A missing key means visible.
        final boolean visible = params.optBoolean("visible", params.optInt("visible", 1) != 0);
        if (!(context instanceof Activity) || ((Activity) context).getActionBar() == null) {
            // no native bar (the offerwall activity has none): hiding is already done, showing is not possible
            return code(visible || !(context instanceof Activity) ? CODE_FAIL : CODE_OK);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                android.app.ActionBar bar = ((Activity) context).getActionBar();
                // The bar is looked up again on the main thread, and a null bar is ignored, after
                // "0" has already been answered.
                if (bar == null) {
                    return;
                }
                if (visible) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        });
        return code(CODE_OK);
    }

    /** getStatusBarHeight: {"responseCode", "height" (dp), "heightPx"}. */
    public static String getStatusBarHeight(Context context, int portal, String callback, JSONObject params,
                                       ResultBack resultBack) {
        try {
            int px = 0;
            // The identifier is 0 when the platform has no such dimen, so both heights are then
            // reported as 0.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                px = context.getResources().getDimensionPixelSize(id);
            }
            JSONObject out = HybridPageUtils.newResponse(CODE_OK);
            out.put("height", sow.bl.DensityUtils.pxToDip(px));
            out.put("heightPx", px);
            return out.toString();
        } catch (Exception e) {
            return HybridPageUtils.newErrorResponse(CODE_FAIL, e).toString();
        }
    }

    /** uploadStatsEvent: report params "eventName" with the String values of params "params" through StatsReporter. */
    public static String uploadStatsEvent(Context context, int portal, String callback, JSONObject params,
                                        ResultBack resultBack) {
        String event = optString(params, "eventName", "event", "pid");
        if (TextUtils.isEmpty(event)) {
            return code(CODE_FAIL);
        }
        HashMap<String, String> map = new HashMap<>();
        JSONObject extras = params.optJSONObject("params");
        // "params" takes precedence. "extras" is read only when "params" is not an object.
        if (extras == null) {
            extras = params.optJSONObject("extras");
        }
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is flattened to its string form. A nested object is sent as its JSON
                // text.
                map.put(key, extras.optString(key));
            }
        }
        StatsReporter.onEvent(context, event, map);
        return code(CODE_OK);
    }

    // ---------------------------------------------------------------- helpers

    private static void runOnMain(Runnable runnable) {
        // Inline execution on the main thread keeps the order of steps when the caller is already
        // there. Other threads post, so the work runs after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /** Sends an async answer to the page's callback, on the main thread. */
    private static void answer(final ResultBack resultBack, final String callback, final String result) {
        // Without a ResultBack or callback name, the action still runs but nothing is answered.
        if (resultBack == null || TextUtils.isEmpty(callback)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                resultBack.onResult(callback, result);
            }
        });
    }

    private static void startActivity(Context context, Intent intent) {
        // A non-Activity context has no task to start into. The new-task flag lets the start
        // succeed from an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String pkg) {
        return sow.by.PackageUtils.isInstalled(context, pkg);
    }

    private static String code(String code) {
        return HybridPageUtils.newResponse(code).toString();
    }

    private static String userInfo() {
        OwLoginHelper helper = OwLoginHelper.getInstance();
        String userId = helper.getUserId();
        String token = helper.getToken();
        // Success depends only on the user id. A missing token still answers "0" with "token": "".
        JSONObject out = HybridPageUtils.newResponse(TextUtils.isEmpty(userId) ? CODE_FAIL : CODE_OK);
        try {
            out.put("user_id", userId == null ? "" : userId);
            out.put("token", token == null ? "" : token);
        } catch (Exception e) {
            Logger.w(TAG, "userInfo: " + e);
        }
        return out.toString();
    }

    private static boolean isStatAccessGranted(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
            // MODE_DEFAULT leaves the decision to the permission grant. Only an explicit
            // MODE_ALLOWED counts otherwise.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    private static String statAccess(Context context) {
        // statAccess always answers "0". The grant state is carried only in "isSet".
        JSONObject out = HybridPageUtils.newResponse(CODE_OK);
        try {
            out.put("isSet", isStatAccessGranted(context));
        } catch (Exception e) {
            Logger.w(TAG, "statAccess: " + e);
        }
        return out.toString();
    }

    /** Foreground ms per package, or null without usage access. */
    private static Map<String, Long> activeDurations(Context context, List<String> pkgs, JSONObject params) {
        if (!isStatAccessGranted(context)) {
            return null;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        // endTime values of 0 or less, and a missing endTime, all mean now.
        long end = params.optLong("endTime", 0);
        if (end <= 0) {
            end = System.currentTimeMillis();
        }
        long start = params.optLong("startTime", 0);
        // With a startTime, one aggregated query serves every package. Without one, each package
        // is queried from its own install time.
        Map<String, UsageStats> shared = start > 0 ? usm.queryAndAggregateUsageStats(start, end) : null;
        Map<String, Long> result = new HashMap<>();
        for (String pkg : pkgs) {
            Map<String, UsageStats> all = start > 0 ? shared
                    : usm.queryAndAggregateUsageStats(installTime(context, pkg), end);
            UsageStats usage = all == null ? null : all.get(pkg);
            // A package with no usage record in the window reports 0 ms.
            result.put(pkg, usage == null ? 0L : usage.getTotalTimeInForeground());
        }
        return result;
    }

    private static long installTime(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // firstInstallTime is kept across updates, so the default window covers the app's
            // whole life on the device.
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    private static String optPkg(JSONObject params) {
        return optString(params, "pkg", "pkgName", "packageName", "package_name");
    }

    /**
     * The first non-empty alias wins, and the result is never null. Null params give "".
     */
    private static String optString(JSONObject params, String... keys) {
        if (params == null) {
            return "";
        }
        for (String key : keys) {
            String value = params.optString(key, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private static int optInt(JSONObject params, String... keys) {
        // Unlike optString, a present key ends the search even if its value is unusable. For
        // {"amount": "x", "credits": 5}, the result is 0.
        for (String key : keys) {
            if (params.has(key)) {
                return params.optInt(key, 0);
            }
        }
        return 0;
    }

    private static String[] optStringArray(JSONObject params, String... keys) {
        if (params == null) {
            return null;
        }
        for (String key : keys) {
            JSONArray array = params.optJSONArray(key);
            // An array wins for a key. A plain non-empty string under the same key gives a
            // one-element array. Otherwise the next alias is tried.
            if (array != null) {
                String[] out = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // A null or missing element becomes "".
                    out[i] = array.optString(i);
                }
                return out;
            }
            String single = params.optString(key, "");
            if (!TextUtils.isEmpty(single)) {
                return new String[]{single};
            }
        }
        return null;
    }
}
