/*
 * Routes BackgroundTask instances to one of several executors chosen by an integer pool type. It
 * gives HandlerTask instances the main-thread Handler, so their callback posts onDelayedRun to the
 * UI thread after the task finishes.
 */
package sow.e;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher {
    public static TaskDispatcher instance = null;

    public ExecutorService cachedPool = null;
    public ExecutorService forcePool = null;
    /**
     * Both single-thread executors are created on first use in submit; each runs its tasks one at
     * a time in submission order.
     */
    public ExecutorService singlePool = null;
    public ExecutorService singleBackPool = null;
    public Handler mainHandler;

    public TaskDispatcher() {
        cachedPool = Executors.newCachedThreadPool();
        forcePool = Executors.newCachedThreadPool();    // 创建线程池，重复使用之前创建的可用的线程，没有可用的就新建线程
        mainHandler = new Handler(Looper.getMainLooper()) {
        };
    }

    public static synchronized TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    public void submit(BackgroundTask task) {
        // Type 2 selects the cached pool.
        submit(task, 2);
    }

    // 4: force pool, 6 and 8: lazily created single-thread executors, anything else: cached pool
    public synchronized void submit(BackgroundTask task, int poolType) {
        // This default means any unlisted type, such as 0 or 7, falls back to the cached pool.
        ExecutorService executor = cachedPool;
        switch (poolType) {
            case 8:
                if (singleBackPool == null) {
                    singleBackPool = Executors.newSingleThreadExecutor();
                }
                executor = singleBackPool;
                break;
            case 2:
                executor = cachedPool;
                break;
            case 6:
                if (singlePool == null) {
                    singlePool = Executors.newSingleThreadExecutor();
                }
                executor = singlePool;
                break;
            case 4:
                executor = forcePool;
                break;
        }
        dispatch(task, executor);
    }

    public void dispatch(BackgroundTask task, ExecutorService executor) {
        if (executor == null) {
            return;
        }

        // Attaching the main Handler here means a HandlerTask run through this dispatcher posts
        // onDelayedRun to the main thread after delayMillis.
        if (task instanceof BackgroundTask.HandlerTask) {
            ((BackgroundTask.HandlerTask) task).attachHandler(mainHandler);
        }

        executor.execute(task);
    }
}
