package sow.x;

/**
 * Task that loads a value for a key and reports the result or the failure to a callback.
 */
public class FetchConfigTask<T> extends ICloudConfigListener<T> {
    /**
     * Callback that loads the value and receives the result or the failure.
     */
    public interface FetchCallback<T> extends ICloudConfigListener.getBeylaId {
        /**
         * Called from compute with the task's key. It may throw.
         */
        T load(String key) throws Exception;

        void onLoaded(boolean status, T value);

        void onLoadFailed(boolean status, Throwable exception);
    }

    /**
     * Post-processes the loaded value.
     */
    public interface ValueTransformer<T> {
        /**
         * compute always passes true, true and the loaded value.
         */
        T transform(boolean success, boolean hasCache, T cacheValue);
    }

    public final String key;
    public final ValueTransformer<T> transformer;

    /**
     * @param callback The callback that loads the value and receives the result.
     * @param decoder Optional post-processor of the loaded value.
     * @param key     The key to load.
     */
    public FetchConfigTask(FetchCallback<T> callback, ValueTransformer<T> decoder, String key) {
        // The callback is kept by the base class, and getCallback reads it back.
        super(callback);
        this.key = key;
        this.transformer = decoder;
    }

    public FetchCallback<T> getCallback() {
        return (FetchCallback<T>) super.setConfig();
    }

    @Override
    public T compute() throws Exception {
        T cacheValue = getCallback().load(key);
        ValueTransformer<T> decoder = transformer;
        if (decoder != null) {
            // Without a transformer the loaded value is returned as it is.
            cacheValue = decoder.transform(true, true, cacheValue);
        }
        return cacheValue;
    }

    @Override
    public void onSuccess(T result) {
        if (getCallback() != null) {
            // The status flag is true only when the key is null.
            getCallback().onLoaded(key == null, result);
        }
    }

    @Override
    public void onError(Throwable exception) {
        if (getCallback() != null) {
            getCallback().onLoadFailed(key == null, exception);
        }
    }
}
