/*
 * Loads a stored config value from its Source, which also serves as the task's guard, and
 * optionally runs it through the transformer. On success it saves a non-null result back to the
 * Source and hands it to the listener. An error reaches the listener as null. Cancel clears both
 * the guard and the listener.
 */
package sow.x;

public class LoadConfigTask<T> extends GuardedTask<T> {

    public interface Source<T> extends Guard {

        T load() throws Exception;

        void save(T instance);
    }

    public interface Listener<T> {
        void accept(T t);
    }

    public final sow.x.FetchConfigTask.ValueTransformer<T> transformer;
    public Listener<T> listener;

    public Source<T> getSource() {
        // The guard was set from a Source in the constructor, so this cast holds; after cancel it
        // returns null.
        return (Source<T>) super.getGuard();
    }

    public LoadConfigTask(Source<T> source, sow.x.FetchConfigTask.ValueTransformer<T> transformer, Listener<T> listener) {
        super(source);
        this.listener = listener;
        this.transformer = transformer;
    }

    @Override
    public T compute() throws Exception {
        T result = null;

        if (getSource() != null) {
            result = getSource().load();

            // A null load result skips the transformer and is passed on as null.
            if (result != null && transformer != null) {
                result = transformer.transform(true, false, result);
            }
        }

        return result;
    }

    @Override
    public void onSuccess(T result) {
        if (getSource() != null) {
            // A null result still reaches the listener but is not saved, so an empty load never
            // overwrites the stored value.
            if (result != null) {
                getSource().save(result);
            }

            if (listener != null) {
                listener.accept(result);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (getSource() != null) {
            if (listener != null) {
                listener.accept(null);
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the listener as well as the guard drops the caller's reference, even though the
        // guard check alone already blocks delivery.
        listener = null;
    }
}
