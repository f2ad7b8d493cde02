package sow.y;

/**
 * 简单的三参数回调
 */
public interface ThreeArgCallback<K, V, E> {
    /**
     * 简单的三参数回调
     */
    void onCallback(K key, V value, E extra);
}
