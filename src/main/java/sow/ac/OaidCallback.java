package sow.ac;

/**
 * Result of an OAID load.
 */
public interface OaidCallback {
    /**
     * Called with the loaded OAID.
     */
    void onSuccess(String oaid);

    /**
     * Called instead of onSuccess when the load fails.
     */
    void onError(Exception e);
}
