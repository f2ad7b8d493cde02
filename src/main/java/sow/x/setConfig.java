package sow.x;

/**
 * Task that loads a value for a key and reports the result or the failure to a callback.
 */
public class setConfig<T> extends ICloudConfigListener<T> {
    /**
     * Callback that loads the value and receives the result or the failure.
     */
    public interface forceInitBeylaId<T> extends ICloudConfigListener.getBeylaId {
        T ICloudConfigListener(String key) throws Exception;

        void setConfig(boolean status, T value);

        void setConfig(boolean status, Throwable exception);
    }

    /**
     * Post-processes the loaded value.
     */
    public interface getBeylaId<T> {
        T setConfig(boolean success, boolean hasCache, T cacheValue);
    }

    public final String IBeylaIdHelper;
    public final getBeylaId<T> getBeylaId;

    /**
     * @param future  The callback that loads the value and receives the result.
     * @param decoder Optional post-processor of the loaded value.
     * @param key     The key to load.
     */
    public setConfig(forceInitBeylaId<T> future, getBeylaId<T> decoder, String key) {
        super(future);
        this.IBeylaIdHelper = key;
        this.getBeylaId = decoder;
    }

    public forceInitBeylaId<T> getBeylaId() {
        return (forceInitBeylaId<T>) super.setConfig();
    }

    @Override
    public T IBeylaIdHelper() throws Exception {
        T cacheValue = getBeylaId().ICloudConfigListener(IBeylaIdHelper);
        getBeylaId<T> decoder = getBeylaId;
        if (decoder != null) {
            cacheValue = decoder.setConfig(true, true, cacheValue);
        }
        return cacheValue;
    }

    @Override
    public void ICloudConfigListener(T result) {
        if (getBeylaId() != null) {
            getBeylaId().setConfig(IBeylaIdHelper == null, result);
        }
    }

    @Override
    public void forceInitBeylaId(Throwable exception) {
        if (getBeylaId() != null) {
            getBeylaId().setConfig(IBeylaIdHelper == null, exception);
        }
    }
}
