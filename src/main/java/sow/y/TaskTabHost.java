package sow.y;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface TaskTabHost {
    int getCurrentTabIndex();
}
