package sow.y;

/**
 * Has two abstract methods, so it cannot be written as a lambda.
 */
public interface TaskTabProvider {
    sow.ai.TaskTabInfo getTab();

    int getIntValue();
}
