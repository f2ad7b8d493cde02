package sow.ao;

import android.content.Context;

import org.json.JSONObject;

/**
 * A bridge action: a name the page calls, and its exec.
 * <p>{@code version} is the action's bridge version (1 for all actions of this SDK); {@code exeType} tells how the
 * answer goes back: {@link #EXE_SYNC} as exec's return value, {@link #EXE_ASYNC} later through the ResultBack.</p>
 */
public abstract class BridgeAction {
    /**
     * Values of exeType. Any value other than EXE_ASYNC counts as sync in isAsync.
     */
    public static final int EXE_SYNC = 0;
    public static final int EXE_ASYNC = 1;

    private final String mName;
    private final int mVersion;
    private final int mExeType;

    /**
     * Nothing is checked here. HybridActionRegistry skips an action whose name is null or empty.
     */
    public BridgeAction(String name, int version, int exeType) {
        mName = name;
        mVersion = version;
        mExeType = exeType;
    }

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Only tells how the answer goes back. The registry runs sync and async actions the same way.
     */
    public boolean isAsync() {
        return mExeType == EXE_ASYNC;
    }

    /**
     * @param context     the page's Context
     * @param action      the action name the page called
     * @param portalType  the JS object's portal type
     * @param callback    the page's JS callback name (async answers go to it)
     * @param params      the call's parameters (never null)
     * @param resultBack  the page's ResultBack
     * @return the answer of a sync action; "" for async actions
     */
    public abstract String exec(Context context, String action, int portalType, String callback,
                                          JSONObject params, sow.ba.ResultBack resultBack);
}
