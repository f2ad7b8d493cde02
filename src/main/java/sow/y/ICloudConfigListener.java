package sow.y;

/**
 * 简单的三参数回调
 */
public interface ICloudConfigListener<K, V, E> {
    /**
     * 简单的三参数回调
     */
    void IBeylaIdHelper(K key, V value, E extra);
}
