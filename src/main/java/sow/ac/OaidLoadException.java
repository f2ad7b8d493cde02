package sow.ac;

/**
 * OAID load failure.
 */
public class OaidLoadException extends Exception {
    /**
     * Carries only a message; no cause is chained.
     */
    public OaidLoadException(String message) {
        super(message);
    }
}
