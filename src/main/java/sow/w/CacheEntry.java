/*
 * Holds one cached value with a timeout, plus a fallback that getValue returns while no value is
 * set. The fallback constructor leaves timestamp at 0, so the entry reads as expired right away
 * for any ordinary timeout. Setting a real value stamps the current time and restarts the clock.
 */
package sow.w;

public class CacheEntry {
    public int state; // 0: only fallback set, 2: value set; state 1 never expires
    public long timeoutMillis;
    public long timestamp = 0;
    public Object value;
    public Object fallback;

    public CacheEntry(Object v, boolean isFallback, long timeoutMillis) {
        this.value = null;
        this.fallback = null;

        if (isFallback) {
            this.fallback = v;
            state = 0;
        } else {
            value = v;
            state = 2;
            timestamp = System.currentTimeMillis();
        }

        this.timeoutMillis = timeoutMillis;
    }

    public boolean isExpired() {
        // Math.abs turns a clock moved backwards into a positive elapsed time, so the entry can
        // still expire instead of waiting for the clock to catch up.
        long elapsed = Math.abs(System.currentTimeMillis() - timestamp);

        return (elapsed > timeoutMillis) && state != 1;
    }

    public void setValue(Object v) {
        setValue(v, timeoutMillis);
    }

    public void setValue(Object v, long timeoutMillis) {
        value = v;
        state = 2;
        timestamp = System.currentTimeMillis();
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 获取值
     *
     * @return 如果 value 不为 null, 则返回 value 值, 否则返回 fallback
     */
    public Object getValue() {
        return value != null ? value : fallback;
    }
}
