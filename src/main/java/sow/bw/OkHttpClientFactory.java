package sow.bw;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp client factory: one client per portal, host, keep-alive and timeouts.
 */
public class OkHttpClientFactory {
    /**
     * Clients are derived with newBuilder, so they share BASE's dispatcher and connection pool
     * unless the pool is replaced.
     */
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final Map<String, OkHttpClient> CLIENTS = new HashMap<>();

    /**
     * The lock guards the plain HashMap shared by all callers.
     */
    public static synchronized OkHttpClient getClient(String portal, String host, boolean keepAlive, int connectTimeout, int readTimeout) {
        // Every argument is part of the key, e.g. "ow|h|true|10000|15000". Each new timeout pair
        // adds a client that is never evicted.
        String key = portal + "|" + host + "|" + keepAlive + "|" + connectTimeout + "|" + readTimeout;
        OkHttpClient client = CLIENTS.get(key);
        if (client == null) {
            OkHttpClient.Builder builder = BASE.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (!keepAlive) {
                // Keeps 0 idle connections with a 1 s keep-alive, so no connection is reused.
                builder.connectionPool(new okhttp3.ConnectionPool(0, 1, TimeUnit.SECONDS));
            }
            client = builder.build();
            CLIENTS.put(key, client);
        }
        return client;
    }
}
