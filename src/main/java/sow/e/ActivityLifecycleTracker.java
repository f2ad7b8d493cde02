/*
 * Tracks activity lifecycle across the app. It registers itself with the Application, keeps weak
 * references to created or resumed activities keyed by hash code, and counts started minus stopped
 * activities. Each callback updates this shared state first and then forwards the event to every
 * ActivityListener, so listeners see the updated count and map. Resuming an activity while it is
 * the only tracked one triggers a one-time app-init dispatch to AppInitListeners. A stop that
 * brings the count to zero fires a back-home upload trigger, and a destroy that leaves nothing
 * tracked and nothing started runs the exit path.
 */
package sow.e;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatix.common.stats.receiver.GlobalReceiver;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sow.l.AppContextHolder;
import sow.h.Logger;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile ActivityLifecycleTracker instance;

    /**
     * Incremented on each start and decremented on each stop without any clamping, starting from 1
     * rather than 0.
     */
    public static int activityCounter = 1;

    public interface AppInitListener {
        void onAppInit(Activity activity);

        void onAppExit();
    }

    public interface ActivityListener {
        void onCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

        void onStarted(@NonNull Activity activity);

        void onResumed(@NonNull Activity activity);

        void onPaused(@NonNull Activity activity);

        void onStopped(@NonNull Activity activity);

        void onDestroyed(@NonNull Activity activity);
    }

    public static final AtomicBoolean appInitialized = new AtomicBoolean(false);
    public static final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    public static final List<AppInitListener> appInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by keyOf, so two activities with the same hash code share one entry and the first
     * stored reference is kept; entries are removed only in onActivityDestroyed.
     */
    public final Map<String, WeakReference<Activity>> activityRefs = new ConcurrentHashMap<>();
    /**
     * Started minus stopped count, clamped at zero in onActivityStopped; zero means no activity is
     * visible, which isInBackground, checkBackHome and checkExit rely on.
     */
    public final AtomicInteger foregroundCount = new AtomicInteger();
    public AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Also refreshed on pause, so it holds the last resumed or paused activity that was not
     * finishing.
     */
    public WeakReference<Activity> resumedActivity;

    public ActivityLifecycleTracker() {
    }

    /**
     * Double-checked locking; the volatile field lets callers outside the lock see a fully
     * constructed instance.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    public void addListener(AppInitListener listener) {
        appInitListeners.add(listener);
    }

    /**
     * A null activity yields the empty string, which addActivity rejects; otherwise the decimal
     * hash code, e.g. 12345 becomes "12345".
     */
    public static String keyOf(Activity activity) {
        return String.valueOf(activity == null ? "" : activity.hashCode());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger.d("CommonActivityLifecycle",
                "onActivityCreated: " + activityRefs.size() + ", " + activity.getClass().getName());
        // Adding on create as well as on resume means the map already holds the activity when
        // onActivityActive runs for it.
        addActivity(activity);
        for (ActivityListener listener : listeners) {
            listener.onCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        activityCounter++;
        Logger.d("CommonActivityLifecycle",
                "onActivityStarted: " + activityRefs.size() + ", " + activity.getClass().getName());
        foregroundCount.incrementAndGet();
        for (ActivityListener listener : listeners) {
            listener.onStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.d("CommonActivityLifecycle",
                "onActivityResumed: " + activityRefs.size() + ", " + activity.getClass().getName());
        rememberResumed(activity);

        onActivityActive(activity);

        for (ActivityListener listener : listeners) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        rememberResumed(activity);
        for (ActivityListener listener : listeners) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCounter--;

        // The decrement happens before listeners and checkBackHome run, so they see the new count;
        // a stop without a matching start would reach -1 and is reset to 0. For example, starting
        // A and B gives 2, and stopping both gives 0 and fires the back-home trigger.
        int current = foregroundCount.decrementAndGet();
        if (current < 0) {
            foregroundCount.set(0);
        }

        Logger.d("CommonActivityLifecycle",
                "onActivityStopped: " + activityRefs.size() + ", " + activity.getClass().getName()
                        + " foregroundCount = " + foregroundCount.get());
        for (ActivityListener listener : listeners) {
            listener.onStopped(activity);
        }
        checkBackHome();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.d("CommonActivityLifecycle",
                "onActivityDestroyed: " + activityRefs.size() + ", " + activity.getClass().getName());
        // Removal must come before checkExit, which needs an empty map to treat the app as exited.
        activityRefs.remove(keyOf(activity));
        for (ActivityListener listener : listeners) {
            listener.onDestroyed(activity);
        }
        checkExit();
    }

    public void register(Application app) {
        // Only the first call registers the callbacks, so repeated calls do not cause events to be
        // delivered twice.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        app.registerActivityLifecycleCallbacks(this);
    }

    @Nullable
    public Activity getResumedActivity() {
        if (resumedActivity == null || resumedActivity.get() == null) {
            return null;
        }
        return resumedActivity.get();
    }

    public boolean isInBackground() {
        return foregroundCount.get() <= 0;
    }

    /**
     * not have any activity is foreground
     */
    public final void checkBackHome() {
        if (foregroundCount.get() == 0) {
            sow.bo.SanUploadTriggers.onUploadTrigger(AppContextHolder.getContext(), "policy_back_home");
        }
    }

    public final void onActivityActive(Activity activity) {
        addActivity(activity);
        // True when exactly one activity is tracked after adding this one, as on first launch or
        // after all earlier activities were destroyed.
        boolean isFirstInit = foregroundCount.get() >= 0 && activityRefs.size() == 1;
        Logger.d("CommonActivityLifecycle",
                "#onActivityActive: isFirstInit = " + isFirstInit
                        + " foregroundCount = " + foregroundCount.get());
        if (isFirstInit) {
            dispatchAppInit(activity);
        }

        // When the stats helper's current tag names this activity's class, its pending stats are
        // reported and reset, on every resume that matches.
        if (TextUtils.equals(sow.be.StatsHelper.getCurrentTag(), activity.getClass().getName())) {
            sow.be.StatsHelper.reportAndReset();
        }
    }

    public final void checkExit() {
        // Both conditions are needed: an activity that is stopped but not destroyed keeps its map
        // entry and blocks exit.
        boolean shouldAppExit = foregroundCount.get() == 0 && activityRefs.size() == 0;
        Logger.d("CommonActivityLifecycle",
                "doExit: shouldAppExit = " + shouldAppExit + " foregroundCount = " + foregroundCount.get());
        if (shouldAppExit) {
            onAppExit();
        }
    }

    public final void addActivity(@NonNull Activity activity) {
        String key = keyOf(activity);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A duplicate key keeps the existing reference and ignores the new activity.
        if (!activityRefs.containsKey(key)) {
            activityRefs.put(key, new WeakReference<>(activity));
        }
    }

    public final void rememberResumed(Activity activity) {
        // Finishing activities are skipped so a closing screen does not replace the remembered
        // reference.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        resumedActivity = new WeakReference<>(activity);
    }

    public final void dispatchAppInit(Activity activity) {
        // The receiver is registered before the once-only guard, so it is registered again on a
        // later first-init condition after onAppExit unregistered it.
        GlobalReceiver.register(AppContextHolder.getContext());
        Logger.d("CommonActivityLifecycle",
                "#onAppInit: hasExeFirstInit = " + appInitialized.get());
        // appInitialized is never reset in this class, so onAppInit reaches listeners at most once
        // per process, while onAppExit can run on every exit.
        if (!appInitialized.compareAndSet(false, true)) {
            return;
        }
        for (AppInitListener listener : appInitListeners) {
            listener.onAppInit(activity);
        }
    }

    public final void onAppExit() {
        for (AppInitListener listener : appInitListeners) {
            listener.onAppExit();
        }
        // After listeners are notified, exit also clears the stored OAID and unregisters the
        // global receiver.
        sow.ac.CpiDownloadRecordStore.clearOaid();
        GlobalReceiver.unregister(AppContextHolder.getContext());
    }
}
