package sow.ba;

import androidx.annotation.Nullable;

/**
 * Registrar of bridge actions: fills an action registry, and releases what it holds when the page goes away.
 */
public interface BridgeActionRegistrar {
    /**
     * token may be null. addLog and token apply to this registration only.
     */
    void registerActions(sow.ao.HybridActionRegistry registry, boolean addLog, @Nullable String token);

    /**
     * Called when the page goes away.
     */
    void release();
}
