package sow.y;

/**
 * 简单的两个参数回调
 */
public interface TwoArgCallback<K, V> {
    /**
     * 简单的两个参数回调
     */
    void onCallback(K key, V value);
}
