package sow.y;

public interface TaskTabProvider {
    sow.ai.ICloudConfigListener getTab();

    int getIntValue();
}
