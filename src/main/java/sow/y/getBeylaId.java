package sow.y;

/**
 * 简单的两个参数回调
 */
public interface getBeylaId<K, V> {
    /**
     * 简单的两个参数回调
     */
    void ICloudConfigListener(K key, V value);
}
