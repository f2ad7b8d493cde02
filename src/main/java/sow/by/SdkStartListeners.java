package sow.by;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK listeners registered at start; runAll() runs them (init calls it in the background).
 */
public class SdkStartListeners {
    public static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static void register(Object listener) {
        // Objects that are not Runnable are dropped silently, and a listener already in the list
        // is not added again.
        if (listener instanceof Runnable && !listeners.contains(listener)) {
            listeners.add((Runnable) listener);
        }
    }

    public static void runAll() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
