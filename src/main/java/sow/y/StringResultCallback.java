package sow.y;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface StringResultCallback {
    /**
     * 返回一个字串结果
     *
     * @param result 结果字串
     */
    void onResult(String result);
}
