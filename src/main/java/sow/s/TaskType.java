/*
 * Lists four task kinds, each tied to a fixed integer code from 1 to 4 that getType returns.
 */
package sow.s;

public enum TaskType {
    EVERYDAY_TASK(1),
    SPECIAL_TASK(2),
    CPI_TASK(3),
    MADS_TASK(4),
    ;
    public int mCurrentTYPE;

    TaskType(int currentType) {
        this.mCurrentTYPE = currentType;
    }

    public int getType() {
        return mCurrentTYPE;
    }
}
