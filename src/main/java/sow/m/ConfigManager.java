/*
 * Pulls a remote configuration and writes it into a pluggable key-value store, limiting how often
 * pulls happen. setStore must run first. Until then initialized stays false, syncConfig refuses to
 * run, writes are dropped and reads return defaults. sync queues syncConfig as a background task.
 * syncConfig lets one pull run at a time, blocks other portals for ten seconds after an app_init
 * pull, and skips the pull while the cache is younger than update_interval; a successful pull is
 * saved and reported.
 */
package sow.m;

import sow.h.Logger;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import sow.l.AppContextHolder;
import sow.by.CloudConfig;
import sow.by.ProcessUtils;

/**
 * Intermediate layer configuration
 */
public class ConfigManager {

    /**
     * Backing store for every read and write, used only once setStore has set initialized.
     */
    public com.brivatix.ads.base.ICloudConfigListener configStore;
    public volatile boolean initialized;
    /**
     * Static, so it limits pulls across the whole process, and each return after the compareAndSet
     * below clears it again.
     */
    public static final AtomicBoolean isSyncing = new AtomicBoolean(false);
    public static volatile ConfigManager instance;
    /**
     * Stamped by each app_init pull that gets past the single-run check, and compared against by
     * every other portal.
     */
    public static long lastAppInitSync = 0L;

    /**
     * The version of the current configuration
     */
    public static String getConfigVersion() {
        return getInstance().getStringConfig("config_version");
    }

    /**
     * tag
     */
    public static String cachedConfigTag = null;
    public static String getConfigTag() {
        // The first read is cached. Before setStore the read yields "", and that empty tag stays
        // cached until saveRequestData resets the field to null.
        if (cachedConfigTag == null) {
            cachedConfigTag = getInstance().getStringConfig("config_tag");
        }
        return cachedConfigTag;
    }

    public ConfigRequestApi loader;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void setStore(com.brivatix.ads.base.ICloudConfigListener store, int level) {
        // A null store is ignored, leaving any earlier store, loader and flag as they were.
        if (store == null) {
            return;
        }
        configStore = store;
        loader = new ConfigRequest();
        initialized = true;
    }

    public void sync(final String portal) {
        sync(portal, false);
    }

    public void sync(final String portal, final boolean forceRefresh) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask("Cloud.sync") {
            @Override
            public void execute() {
                syncConfig(AppContextHolder.getContext(), portal, forceRefresh);
            }
        });
    }

    public boolean syncConfig(Context context, String portal, boolean forceRefresh) {
        // A store without cache_data_time has never saved a pull, so the freshness skip below
        // never applies to it.
        boolean isSet = CloudConfig.hasValue(context, "cache_data_time");
        Logger.d("Cloud.Manager",
                "sync portal = " + portal + "; isInit = " + initialized + "; isSyncing = " + isSyncing
                        + "; sAppInitSyncTime = " + lastAppInitSync + "; isForceRefresh = " + forceRefresh
                        + "; MediationCloudConfig.hasAdConfig() = " + isSet
                        + "; process = " + ProcessUtils.getCurrentProcessName(context));

        if (!initialized) {
            return false;
        }
        // In order to facilitate expected control, duplicate requests are not sent out
        if (!isSyncing.compareAndSet(false, true)) {
            return false;
        }

        if (TextUtils.equals("app_init", portal)) {
            // Record the current request time
            lastAppInitSync = System.currentTimeMillis();
        } else {
            // Example: app_init passes at 100,000 ms and another portal arrives at 104,000 ms;
            // 4,000 < 10,000, so it returns false without pulling.
            if (System.currentTimeMillis() - lastAppInitSync < 10 * 1000) {
                // It is less than 10s from app_init, do not cache data at the middle layer, do not reserve bu points, and do not refresh
                isSyncing.set(false);
                return false;
            }
        }

        // Unless forced, skip the pull while a cached configuration exists and is still fresh
        if (!forceRefresh && isSet && !shouldRefresh(context)) {
            // Only app_init reports a skipped pull, with result 999 and interval 0.
            if (TextUtils.equals("app_init", portal)) {
                ConfigPullStats.reportPullResult(context, "999", portal, 0);
            }
            isSyncing.set(false);
            return false;
        }

        boolean result = syncData(context, portal);
        if (result) {
            // The configuration pulls successfully
            CloudConfig.putString(context, "cloud_init", "true");
        }
        isSyncing.set(false);
        return result;
    }

    public final boolean syncData(Context context, String portal) {
        try {
            Logger.d("Cloud.Manager", "#syncData portal = " + portal);
            // loader was created by setStore, and syncConfig only reaches here once initialized is
            // true.
            JSONObject data = loader.requestConfig(context, portal);

            if (data == null) {
                return false;
            }

            if (TextUtils.isEmpty(data.toString())) {
                return false;
            }

            Logger.d("Cloud.Manager","#syncData success and request json = " + data.toString());
            saveRequestData(context, data);

            // Statistics pull results
            ConfigPullStats.reportPullResult(context, "10000", portal, data.optLong("duration"));

            return true;
        } catch (Exception e) {
            Logger.e("Cloud.Manager", "#syncData:", e);
        }

        return false;
    }

    public final void saveRequestData(Context context, JSONObject data) {
        try {
            // Missing fields become "" and 0 under optString and optLong, and those values are
            // still written.
            String version = data.optString("config_version");
            long updateInterval = data.optLong("update_interval");

            putConfig(context, "config_version", version);
            putConfig(context, "update_interval", String.valueOf(updateInterval));

            // save layer_config
            putConfig(context, "layer_config", data.optString("layer_config"));

            // save common_config and parse
            final String commonConfig = data.optString("common_config");
            putConfig(context, "common_config", commonConfig);

            // Each common_config entry is stored as its own top-level key after config_version and
            // update_interval, so a same-named entry replaces them. cache_data_time is written
            // last and always wins.
            final Map<String, String> parsedConfig = parseCommonConfig(commonConfig);

            if (parsedConfig.size() > 0) {
                for (Map.Entry<String, String> entry : parsedConfig.entrySet()) {
                    putConfig(context, entry.getKey(), entry.getValue());
                }
            }

            putConfig(context, "cache_data_time", System.currentTimeMillis() + "");
            // Clearing the cached tag makes the next getConfigTag read the newly saved config_tag.
            cachedConfigTag = null;
        } catch (Exception e) {
            Logger.e("Cloud.Manager", "#saveRequestData:", e);
        }
    }

    public final boolean shouldRefresh(Context context) {
        // 1.  cachedTime-sCacheDataTime> updateInterval?
        long cacheDataTime = CloudConfig.readLong(context, "cache_data_time", 0L);
        long cacheTimeInterval = System.currentTimeMillis() - cacheDataTime;
        // update_interval is in seconds, with a default of 1800. Example: a cache saved 2,400,000
        // ms ago against 1,800,000 ms gives true, so a pull follows.
        boolean isShouldRefresh = cacheTimeInterval > getLongConfig("update_interval", 1800L) * 1000L;
        Logger.d("Cloud.Manager",
                "isShouldRefresh()  -> cacheTimeInterval = " + (System.currentTimeMillis() - cacheDataTime) + ", UpdateInterval = "
                        + getLongConfig("update_interval", 1800L) * 1000L + ", isShouldRefresh =  " + isShouldRefresh);
        return isShouldRefresh;
    }

    public final void putConfig(Context context, final String key, final String value) {
        if (!initialized) {
            return;
        }
        configStore.setConfig(context, key, value);
    }

    public final String getStringConfig(final String key) {
        if (!initialized) {
            return "";
        }
        Context context = AppContextHolder.getContext();
        return configStore.getStringConfig(context, key, "");
    }

    public final long getLongConfig(final String key, final long defaultValue) {
        if (!initialized) {
            return defaultValue;
        }
        Context context = AppContextHolder.getContext();
        return configStore.getLongConfig(context, key, defaultValue);
    }


    @NonNull
    public final Map<String, String> parseCommonConfig(final String commonConfig) {
        final Map<String, String> map = new HashMap<>();
        // Null or empty text gives an empty map. Malformed JSON is logged and also yields an empty
        // map, because the parse fails before any entry is added.
        if (TextUtils.isEmpty(commonConfig)) {
            return map;
        }

        try {
            final JSONObject jsonObject = new JSONObject(commonConfig);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns nested objects, arrays and numbers into their string form.
                map.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
            Logger.e("Cloud.Manager", "#parseCommonConfig:", e);
        }
        return map;
    }
}
