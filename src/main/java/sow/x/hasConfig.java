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

public class hasConfig {
    public final static AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final Map<String, String> forceInitBeylaId = new HashMap<String, String>();

    public static String setConfig() {
        String protocolHost = "";

        if (TextUtils.isEmpty("")) {
            final ICloudConfigListener host = forceInitBeylaId();
            final String localGameHost = forceInitBeylaId(host);
            protocolHost = getBeylaId("game_api", localGameHost);
        }
        return protocolHost;
    }

    public static String forceInitBeylaId(final ICloudConfigListener host) {
        String localGameHost;
        switch (host) {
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

    public static String getBeylaId(final String name, final String defaultValue) {
        IBeylaIdHelper();
        String value = forceInitBeylaId.get(name);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public synchronized static void IBeylaIdHelper() {
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }

        try {
            final Context context = AppContextHolder.getContext();
            final String hostEx = ConfigReader.getString(context, "cfg_host_ex");
            if (!TextUtils.isEmpty(hostEx)) {
                final JSONObject root = new JSONObject(hostEx);
                for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                    final String key = it.next();
                    forceInitBeylaId.put(key, root.getString(key));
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
    public static ICloudConfigListener forceInitBeylaId() {
        String env = ICloudConfigListener();
        if (TextUtils.isEmpty(env)) {
            env = ICloudConfigListener.RELEASE.toString();
        }
        ICloudConfigListener cloudConfig = ICloudConfigListener.fromString(env);

        if (cloudConfig == null) {
            cloudConfig = ICloudConfigListener.fromString(ICloudConfigListener.RELEASE.toString());
        }
        return cloudConfig;
    }

    /**
     * 是否是调试环境
     */
    public static boolean getBeylaId() {
        final ICloudConfigListener cloudConfig = forceInitBeylaId();
        boolean debuggable = false;
        switch (cloudConfig) {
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

    public enum ICloudConfigListener {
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
        private static final Map<String, ICloudConfigListener> VALUES = new HashMap<String, ICloudConfigListener>();

        static {
            for (final ICloudConfigListener env : values()) {
                VALUES.put(env.mValue, env);
            }
        }

        ICloudConfigListener(final String value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        public static ICloudConfigListener fromString(final String value) {
            String enumValue = value.toLowerCase(Locale.US);
            if (VALUES.containsKey(enumValue)) {
                return VALUES.get(enumValue);
            }
            return null;
        }
    }

    public static String ICloudConfigListener() {
        final Context context = AppContextHolder.getContext();
        if (sow.by.DebugConfig.isDebug(context)) {
            return ICloudConfigListener.DEBUG.toString();
        } else {
            return ICloudConfigListener.RELEASE.toString();
        }
    }
}
