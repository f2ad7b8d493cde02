package sow.x;

public class ConfigRequest<T> {
    public final LoadConfigTask.Source<T> source;
    public final setConfig.forceInitBeylaId<T> converter;

    public LoadConfigTask<T> loadTask;
    public setConfig<T> fetchTask;

    public ConfigRequest(LoadConfigTask.Source<T> source, setConfig.forceInitBeylaId<T> converter) {
        this.source = source;
        this.converter = converter;
    }

    public void fetch(setConfig.getBeylaId<T> transformer, String url) {
        cancelFetch();

        fetchTask = new setConfig<>(converter, transformer, url);
        sow.e.TaskDispatcher.setConfig().setConfig(fetchTask);
    }

    public void load(setConfig.getBeylaId<T> transformer, LoadConfigTask.Listener<T> listener) {
        cancelLoad();

        loadTask = new LoadConfigTask<>(source, transformer, listener);
        sow.e.TaskDispatcher.setConfig().setConfig(loadTask);
    }

    public void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    public void cancelFetch() {
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
    }

    public void cancelAll() {
        cancelLoad();
        cancelFetch();
    }
}
