package sow.bv;

public interface TaskEventListener {
    void onEvent(String action, Object param);
}
