package sow.e;

import android.os.Handler;

import java.lang.ref.WeakReference;

import sow.h.Logger;

/**
 * Runnable that sleeps an optional delay on its worker thread, runs execute() and always passes
 * the outcome to callBack().
 */
public abstract class BackgroundTask implements Runnable {
    private static final String TAG = "Task";
    private String threadName;
    private Exception mError;
    private long backgroundDelay;

    /**
     * Call this constructor to create task
     */
    public BackgroundTask() {
        this(0);
    }

    /**
     * Call this constructor to create task with delay
     * @param delay — execute delay, unit is millisecond
     */
    public BackgroundTask(long delay) {
        this.backgroundDelay = delay;
    }

    public BackgroundTask(String threadName) {
        this(threadName, 0);
    }

    public BackgroundTask(String threadName, long delay) {
        this.threadName = threadName;
        this.backgroundDelay = delay;
    }

    /**
     * Sub class should implement this method to do background work
     *
     * @throws Exception
     */
    public abstract void execute() throws Exception;

    /**
     * Sub class optional implement this method to do post works
     *
     * @param error If execution is successful and no exceptions occurred during execution,
     *              it is null.
     */
    public void callBack(Exception error) {
    }

    /**
     * Runs the task and passes any error to callBack
     */
    private void exec() {
        try {
            execute();
        } catch (Exception ex) {
            mError = ex;
            Logger.e(TAG, ex.toString(), ex);
        } catch (Throwable e) {
            //Unexpected Exception
            mError = new RuntimeException(e);
            Logger.e(TAG, e);
        }
        // Called once per run, with null when execute() finished without an exception.
        callBack(mError);
    }

    public void run() {
        if (this.threadName != null) {
            // Renames the worker thread it runs on; the name stays after the task ends.
            Thread.currentThread().setName(threadName);
        }
        // The delay blocks the worker thread; an interrupt ends the sleep early, the task still
        // runs and the interrupt flag is not restored.
        if (this.backgroundDelay > 0) {
            try {
                Thread.sleep(this.backgroundDelay);
            } catch (InterruptedException e) {
            }
        }
        this.exec();
    }

    public static abstract class HandlerTask extends BackgroundTask {
        public WeakReference<Handler> handlerRef;
        public long delayMillis;

        public HandlerTask() {
            this(0);
        }

        public HandlerTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        public void attachHandler(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        /**
         * Empty by default, so a HandlerTask usually serves only to run onDelayedRun on the
         * handler's thread.
         */
        @Override
        public void execute() {
        }

        /**
         * Final so subclasses cannot skip the post; HandlerTask constructors leave backgroundDelay
         * at 0, so delayMillis is the only delay and is counted on the handler's thread.
         */
        @Override
        public final void callBack(Exception error) {
            // The handler is weakly held; once it is gone, onDelayedRun is skipped without notice.
            if (handlerRef != null && handlerRef.get() != null) {
                handlerRef.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDelayedRun();
                    }
                }, delayMillis);
            }
        }

        public abstract void onDelayedRun();
    }
}
