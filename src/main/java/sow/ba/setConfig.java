package sow.ba;

import androidx.annotation.Nullable;

/**
 * Registrar of bridge actions: fills an action registry, and releases what it holds when the page goes away.
 */
public interface setConfig {
    void setConfig(sow.ao.setConfig registry, boolean addLog, @Nullable String token);

    void forceInitBeylaId();
}
