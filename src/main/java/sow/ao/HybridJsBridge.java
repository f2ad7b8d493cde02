package sow.ao;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import sow.h.Logger;

/**
 * The JS object added to the page's WebView (as "owJSBridge"). The page calls {@link #invoke(String, String, String)}
 * with an action name, its params as JSON text and its JS callback name; sync actions answer with the return value,
 * async actions answer later through the ResultBack.
 * <p>@JavascriptInterface methods run on a WebView worker thread; actions post their UI work to the main thread.</p>
 */
public class HybridJsBridge {
    private static final String TAG = "HybridJsBridge";

    /**
     * Null marks the bridge as released. invoke checks it first, and buildRegistry refuses to
     * build.
     */
    private Context mContext;
    private final int mPortalType;
    private sow.o0.HybridServiceClient mClient;
    private sow.ba.ResultBack mResultBack;
    private Map<String, ?> mValues;
    private String mExtraInfo;
    private HybridActionRegistry mRegistry;

    public HybridJsBridge(Context context, int portalType, sow.o0.HybridServiceClient client, sow.ba.ResultBack resultBack,
                     Map<String, ?> values) {
        mContext = context;
        mPortalType = portalType;
        mClient = client;
        mResultBack = resultBack;
        mValues = values;
    }

    /**
     * Binds the page's extra info and builds the action registry from the registrars (the extra info is their token).
     */
    public void bindExtraInfo(String extraInfo) {
        // If invoke ran first, the registry already exists and was built with a null extra info.
        // This call then only changes what getExtraInfo returns, because a built registry is kept.
        mExtraInfo = extraInfo;
        buildRegistry();
    }

    private synchronized HybridActionRegistry buildRegistry() {
        if (mRegistry != null || mContext == null) { // released: no registry is built again
            return mRegistry;
        }
        HybridActionRegistry registry = new HybridActionRegistry();
        boolean addLog = mContext != null && sow.by.DebugConfig.isDebug(mContext);
        List<sow.ba.BridgeActionRegistrar> registrars = sow.o0.BridgeRegistrars.getRegistrars();
        for (sow.ba.BridgeActionRegistrar registrar : registrars) {
            if (registrar != null) {
                registrar.registerActions(registry, addLog, mExtraInfo);
            }
        }
        mRegistry = registry;
        return registry;
    }

    /**
     * Releases the registrars and drops the page references.
     */
    public void release() {
        synchronized (this) {
            if (mRegistry != null) {
                // Registrars come from a shared list. They are released only if this bridge built
                // a registry.
                for (sow.ba.BridgeActionRegistrar registrar : sow.o0.BridgeRegistrars.getRegistrars()) {
                    if (registrar != null) {
                        registrar.release();
                    }
                }
                mRegistry.clear();
                mRegistry = null;
            }
            // Cleared inside the lock, so a concurrent buildRegistry cannot build a new registry
            // after release.
            mContext = null;
        }
        mClient = null;
        mResultBack = null;
        mValues = null;
    }

    /**
     * Runs a bridge action for the page.
     *
     * @param action   action name, e.g. "getDefaultParams"
     * @param params   the params as JSON object text (may be empty)
     * @param callback the page's JS callback name for async answers (may be empty)
     * @return the sync answer; "" for async actions; an error JSON: "-1" unknown action, "-2" released, "-3" bad
     * params, "-4" exception
     */
    @JavascriptInterface
    public String invoke(String action, String params, String callback) {
        // Read once into a local, since release on another thread may null the field between the
        // check and the use.
        Context context = mContext;
        if (context == null) {
            return sow.ab.HybridPageUtils.newResponse("-2").toString();
        }
        // Builds the registry on the first call if bindExtraInfo hasn't. Returns null after
        // release.
        HybridActionRegistry registry = buildRegistry();
        if (registry == null) {
            return sow.ab.HybridPageUtils.newResponse("-2").toString();
        }
        JSONObject json;
        try {
            // Null or empty params become {}. Text that is not a JSON object fails here as -3.
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (Exception e) {
            Logger.w(TAG, "bad params for " + action + ": " + params);
            return sow.ab.HybridPageUtils.newErrorResponse("-3", e).toString();
        }
        try {
            String result = registry.exec(context, action, mPortalType, callback, json, mResultBack);
            // Null from the registry means no action has that name.
            if (result == null) {
                return sow.ab.HybridPageUtils.newResponse("-1").toString();
            }
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "action " + action + " failed", e);
            return sow.ab.HybridPageUtils.newErrorResponse("-4", e).toString();
        }
    }

    /**
     * The page's launch info: portal type, the extra info given at bind time, and the view's plain page values.
     */
    @JavascriptInterface
    public String getExtraInfo() {
        JSONObject info = new JSONObject();
        try {
            // portal and extra_info are put first, so a page value under either key is skipped.
            info.put("portal", mPortalType);
            info.put("extra_info", mExtraInfo == null ? "" : mExtraInfo);
            Map<String, ?> values = mValues;
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    Object value = entry.getValue();
                    // Only strings, numbers and booleans go to the page. Other values and null
                    // keys are dropped.
                    boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
                    if (entry.getKey() != null && plain && !info.has(entry.getKey())) {
                        info.put(entry.getKey(), value);
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "getExtraInfo: " + e);
        }
        return info.toString();
    }
}
