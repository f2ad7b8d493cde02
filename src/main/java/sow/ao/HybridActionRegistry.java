package sow.ao;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import sow.h.Logger;

/**
 * Action registry of one JS object: actions by name; exec by name. Actions registered with addLog get their calls logged.
 */
public class HybridActionRegistry {
    private static final String TAG = "HybridActionRegistry";

    /**
     * Insertion-ordered. Registering a name again replaces its action but keeps the name's first
     * position.
     */
    private final Map<String, BridgeAction> mActions = new LinkedHashMap<>();
    private final Set<String> mLogActions = new HashSet<>();

    public synchronized void register(BridgeAction action, boolean addLog) {
        if (action == null || TextUtils.isEmpty(action.getName())) {
            return;
        }
        mActions.put(action.getName(), action);
        // The log flag follows the latest registration of a name, so registering it again without
        // addLog turns its logging off.
        if (addLog) {
            mLogActions.add(action.getName());
        } else {
            mLogActions.remove(action.getName());
        }
    }

    public synchronized BridgeAction getAction(String name) {
        return name == null ? null : mActions.get(name);
    }

    public synchronized boolean hasAction(String name) {
        return name != null && mActions.containsKey(name);
    }

    public synchronized int size() {
        return mActions.size();
    }

    /**
     * Runs the action {@code name}. Returns its sync answer ("" for async actions), or null if no such action exists.
     */
    public String exec(Context context, String name, int portalType, String callback, JSONObject params,
                       sow.ba.ResultBack resultBack) {
        BridgeAction action;
        boolean log;
        // Lookup is under the lock, but the action runs outside it. A slow action doesn't block
        // register or clear, and an action cleared meanwhile still finishes this call.
        synchronized (this) {
            action = getAction(name);
            log = name != null && mLogActions.contains(name);
        }
        if (action == null) {
            Logger.w(TAG, "no bridge action: " + name);
            return null;
        }
        // Actions are promised non-null params.
        if (params == null) {
            params = new JSONObject();
        }
        if (log) {
            Logger.d(TAG, "exec " + name + " v" + action.getVersion() + (action.isAsync() ? " async" : " sync")
                    + " callback=" + callback + " params=" + params);
        }
        String result = action.exec(context, name, portalType, callback, params, resultBack);
        // A null answer becomes "" so that null keeps meaning "no such action", which the bridge
        // turns into error -1.
        if (result == null) {
            result = "";
        }
        if (log) {
            Logger.d(TAG, "exec " + name + " result=" + result);
        }
        return result;
    }

    public synchronized void clear() {
        mActions.clear();
        mLogActions.clear();
    }
}
