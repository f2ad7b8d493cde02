package sow.ac;

/**
 * OAID load failure.
 */
public class IBeylaIdHelper extends Exception {
    public IBeylaIdHelper(String message) {
        super(message);
    }
}
