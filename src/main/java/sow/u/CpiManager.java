/*
 * Sets up install tracking through a lazily created singleton. init starts a named HandlerThread,
 * registers AppPkgReceiver for package added and removed broadcasts, starts AdTrackerStarter and
 * turns on CpiInstallSwitch.
 */
package sow.u;

import sow.h.Logger;

import android.content.Context;
import android.content.IntentFilter;
import android.os.HandlerThread;

import com.brivatix.core.receiver.AppPkgReceiver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CpiManager {

    public volatile static CpiManager instance;
    public final Executor executor = Executors.newCachedThreadPool();

    public HandlerThread handlerThread;

    public AppPkgReceiver packageReceiver;

    public static CpiManager getInstance() {
        if (null == instance) {
            synchronized (CpiManager.class) {
                if (null == instance) {
                    instance = new CpiManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            createHandlerThread();
            packageReceiver = new AppPkgReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(packageReceiver, filter);
            AdTrackerStarter.start();
            sow.aa.CpiInstallSwitch.setEnabled(true);
            Logger.i("AD.CPI.Manager", "init success");
        } catch (Exception e) {
            Logger.w("AD.CPI.Manager", "init failure");
        }
        // Runs outside the try, so pending installs are checked even when setup failed.
        sow.aa.CpiInstallTracker.getInstance().checkPendingInstalls();
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Creates and starts the thread only once; repeated init calls reuse it.
     */
    public final void createHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AD.CPI.Manager");
            handlerThread.start();
        }
    }

}
