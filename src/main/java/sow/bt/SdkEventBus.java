package sow.bt;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sow.bv.SdkEventListener;

/**
 * Keyed event bus: listeners register per key and get {@link SdkEventListener#onEvent} on the main thread.
 */
public class SdkEventBus {
    private static final SdkEventBus INSTANCE = new SdkEventBus();
    private final Map<String, List<SdkEventListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SdkEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * A listener is added once per key. Repeated registration is ignored.
     */
    public synchronized void register(String key, SdkEventListener listener) {
        List<SdkEventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String key, SdkEventListener listener) {
        List<SdkEventListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Listeners are copied under the lock, so register or unregister during dispatch cannot affect
     * this post. On the main thread they run at once. Elsewhere they run later on the main looper
     * and may still be called after unregistering.
     */
    public void post(final String key, final Object value) {
        final List<SdkEventListener> copy;
        synchronized (this) {
            List<SdkEventListener> list = listeners.get(key);
            copy = list == null ? new ArrayList<SdkEventListener>() : new ArrayList<>(list);
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (SdkEventListener listener : copy) {
                    listener.onEvent(key, value);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }
}
