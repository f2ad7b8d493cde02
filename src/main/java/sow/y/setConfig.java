package sow.y;

public interface setConfig {
    sow.ai.ICloudConfigListener setConfig();

    int forceInitBeylaId();
}
