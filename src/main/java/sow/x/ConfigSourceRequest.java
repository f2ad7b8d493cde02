/*
 * Pairs a config source with a converter and keeps at most one load task and one fetch task. Each
 * load or fetch first cancels the previous task of its kind, then builds a new task and hands it
 * to TaskDispatcher. Cancelling a load task clears its guard and listener, so a late result from a
 * replaced load is ignored.
 */
package sow.x;

public class ConfigSourceRequest<T> {
    public final LoadConfigTask.Source<T> source;
    public final FetchConfigTask.FetchCallback<T> converter;

    public LoadConfigTask<T> loadTask;
    public FetchConfigTask<T> fetchTask;

    public ConfigSourceRequest(LoadConfigTask.Source<T> source, FetchConfigTask.FetchCallback<T> converter) {
        this.source = source;
        this.converter = converter;
    }

    public void fetch(FetchConfigTask.ValueTransformer<T> transformer, String url) {
        // Cancelling first means only the newest fetch task is referenced here, and cancelAll can
        // reach it.
        cancelFetch();

        fetchTask = new FetchConfigTask<>(converter, transformer, url);
        sow.e.TaskDispatcher.setConfig().setConfig(fetchTask);
    }

    public void load(FetchConfigTask.ValueTransformer<T> transformer, LoadConfigTask.Listener<T> listener) {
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

    /**
     * Use when the owner goes away, so neither pending task can call back into it.
     */
    public void cancelAll() {
        cancelLoad();
        cancelFetch();
    }
}
