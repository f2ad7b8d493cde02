package sow.y;

public interface forceInitBeylaId {
    /**
     * 返回一个字串结果
     *
     * @param result 结果字串
     */
    void a(String result);
}
