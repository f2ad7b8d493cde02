package sow.ac;

/**
 * Result of an OAID load.
 */
public interface getBeylaId {
    void forceInitBeylaId(String oaid);

    void forceInitBeylaId(Exception e);
}
