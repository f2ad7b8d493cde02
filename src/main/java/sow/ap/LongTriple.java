package sow.ap;

/**
 * Plain mutable holder. The fields are public, so the getters and setThird are not the only way
 * in.
 */
public class LongTriple {
    public long first;
    public long second;
    public long third;

    public LongTriple(long first, long second, long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void setThird(long third) {
        this.third = third;
    }

    public long getFirst() {
        return this.first;
    }

    public long getSecond() {
        return this.second;
    }

    public long getThird() {
        return this.third;
    }
}
