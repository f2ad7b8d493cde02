package sow.y;

public interface getStringConfig {
    int forceInitBeylaId();
}
