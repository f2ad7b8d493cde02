/*
 * Runs compute() as a dispatcher task and delivers the outcome only while the guard is non-null
 * and active. execute stores the result in a field, and onDelayedRun passes it to onSuccess. An
 * exception instead sets failed and submits a separate task that calls onError. cancel clears the
 * guard, so after it neither callback is made.
 */
package sow.x;

public abstract class GuardedTask<T> extends sow.e.BackgroundTask.HandlerTask {
    public Guard guard;
    public T result;
    public boolean failed;

    public interface Guard {
        boolean isActive();
    }

    public abstract T compute() throws Exception;

    public Guard getGuard() {
        return guard;
    }

    public GuardedTask(Guard guard) {
        this.guard = guard;
    }

    @Override
    public final void execute() {
        try {
            result = compute();
        } catch (Exception e) {
            failed = true;
            sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask() {
                @Override
                public void onDelayedRun() {
                    // The guard is read when this task runs, not when it was queued, so a cancel
                    // in between still suppresses onError.
                    if (guard != null && guard.isActive()) {
                        GuardedTask.this.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void onDelayedRun() {

        // failed keeps onSuccess from also running with a null result once the error path has
        // taken over.
        if (!failed && guard != null && guard.isActive()) {
            onSuccess(result);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable e);

    public void cancel() {
        guard = null;
    }
}
