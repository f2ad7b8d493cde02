/*
 * Builds the base URL of the game API from a default host chosen by build environment, which a
 * non-empty "game_api" entry in the JSON config value "cfg_host_ex" can replace. getGameApiHost
 * reads the environment through getEnvironment, maps it to a default URL, then asks getHost, which
 * loads the overrides into the shared static map on the first call only. The environment name
 * comes from sow.by.DebugConfig and is parsed back into HostEnv, falling back to RELEASE.
 */
package sow.x;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import sow.l.AppContextHolder;
import sow.l.ConfigReader;

public class GameHostHelper {
    /**
     * Set by the first loadHostOverrides call and never cleared, so the config value is read at
     * most once per process.
     */
    public final static AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final Map<String, String> hostOverrides = new HashMap<String, String>();

    public static String getGameApiHost() {
        String protocolHost = "";

        if (TextUtils.isEmpty("")) {
            final HostEnv environment = getEnvironment();
            final String localGameHost = getDefaultGameHost(environment);
            protocolHost = getHost("game_api", localGameHost);
        }
        return protocolHost;
    }

    /**
     * ALPHA gets its own host; DEBUG, WTEST and DEV share the test host; RELEASE takes the https
     * host.
     */
    public static String getDefaultGameHost(final HostEnv environment) {
        String localGameHost;
        switch (environment) {
            case ALPHA:
                localGameHost = "http://alpha.game-host.example";
                break;
            case DEBUG:
            case WTEST:
            case DEV:
                localGameHost = "http://test.reward-host.example";
                break;
            default:
                localGameHost = "https://reward-host.example";
                break;
        }

        return localGameHost;
    }

    /**
     * Returns the override for name, or defaultValue when the key is absent or maps to an empty
     * string; with no "game_api" entry, getHost("game_api", d) returns d.
     */
    public static String getHost(final String name, final String defaultValue) {
        loadHostOverrides();
        String value = hostOverrides.get(name);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public synchronized static void loadHostOverrides() {
        // Only the first caller gets past this check; later calls return at once, even if that
        // first load failed.
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }

        // Any read or parse failure is swallowed, and keys stored before it stay in the map.
        try {
            final Context context = AppContextHolder.getContext();
            final String hostEx = ConfigReader.getString(context, "cfg_host_ex");
            if (!TextUtils.isEmpty(hostEx)) {
                final JSONObject root = new JSONObject(hostEx);
                for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                    final String key = it.next();
                    hostOverrides.put(key, root.getString(key));
                }
            }
        } catch (Throwable e) {
        }
        initStarted.set(true);
    }

    /**
     * 获取初始化 Host 需要的环境因素。
     *
     * @return 返回需要的环境
     */
    public static HostEnv getEnvironment() {
        // An empty name and a name matching no constant both end at RELEASE.
        String env = getEnvironmentName();
        if (TextUtils.isEmpty(env)) {
            env = HostEnv.RELEASE.toString();
        }
        HostEnv environment = HostEnv.fromString(env);

        if (environment == null) {
            environment = HostEnv.fromString(HostEnv.RELEASE.toString());
        }
        return environment;
    }

    /**
     * 是否是调试环境
     */
    public static boolean isDebugEnvironment() {
        final HostEnv environment = getEnvironment();
        boolean debuggable = false;
        // The four non-release environments count as debug; RELEASE takes the default branch and
        // returns false.
        switch (environment) {
            case ALPHA:
            case DEBUG:
            case WTEST:
            case DEV:
                debuggable = true;
                break;
            default:
                break;
        }
        return debuggable;
    }

    /**
     * Each constant carries a lowercase name used by both toString and fromString, so
     * HostEnv.fromString(DEV.toString()) returns DEV.
     */
    public enum HostEnv {
        /** Debug 环境 */
        DEBUG("debug"),
        /** 开发环境 */
        DEV("dev"),
        /** 测试环境 */
        WTEST("wtest"),
        /** Alpha 环境 */
        ALPHA("alpha"),
        /** 生产环境 */
        RELEASE("release");

        private final String mValue;
        private static final Map<String, HostEnv> VALUES = new HashMap<String, HostEnv>();

        static {
            for (final HostEnv env : values()) {
                VALUES.put(env.mValue, env);
            }
        }

        HostEnv(final String value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Lowercases with Locale.US before the lookup, so "Alpha" yields ALPHA; an unknown name
         * yields null.
         */
        public static HostEnv fromString(final String value) {
            String enumValue = value.toLowerCase(Locale.US);
            if (VALUES.containsKey(enumValue)) {
                return VALUES.get(enumValue);
            }
            return null;
        }
    }

    /**
     * Yields only "debug" or "release", depending on what sow.by.DebugConfig reports for the
     * application context.
     */
    public static String getEnvironmentName() {
        final Context context = AppContextHolder.getContext();
        if (sow.by.DebugConfig.isDebug(context)) {
            return HostEnv.DEBUG.toString();
        } else {
            return HostEnv.RELEASE.toString();
        }
    }
}
