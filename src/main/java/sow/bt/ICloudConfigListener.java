package sow.bt;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sow.bv.TaskEventListener;

/**
 * Keyed event bus: listeners register per key and get {@link TaskEventListener#onEvent} on the main thread.
 */
public class ICloudConfigListener {
    private static final ICloudConfigListener INSTANCE = new ICloudConfigListener();
    private final Map<String, List<TaskEventListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ICloudConfigListener ICloudConfigListener() {
        return INSTANCE;
    }

    public synchronized void forceInitBeylaId(String key, TaskEventListener listener) {
        List<TaskEventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void IBeylaIdHelper(String key, TaskEventListener listener) {
        List<TaskEventListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(final String key, final Object value) {
        final List<TaskEventListener> copy;
        synchronized (this) {
            List<TaskEventListener> list = listeners.get(key);
            copy = list == null ? new ArrayList<TaskEventListener>() : new ArrayList<>(list);
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (TaskEventListener listener : copy) {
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
