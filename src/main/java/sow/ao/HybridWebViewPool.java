package sow.ao;

import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.brivatix.hybrid.webview.HybridWebView;

import sow.h.Logger;
import sow.l.AppContextHolder;

/**
 * Pool of HybridWebViews (main thread). Views are created over the application context (in a MutableContextWrapper)
 * and attached to a page's activity when a page takes one. Once warmed ({@link #warmUp()}), the pool keeps one
 * idle view ready for the next page; the preloader loads its page in that idle view ({@link #getIdleView()}), so the next
 * page reuses it. A view given back is discarded: the page destroys it.
 */
public class HybridWebViewPool {
    private static final String TAG = "HybridWebViewPool";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built pool.
     */
    private static volatile HybridWebViewPool sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * idle and warm are meant for the main thread only. acquire and getIdleView refuse other
     * threads, and refill posts to the main thread.
     */
    private HybridWebView idle;
    private boolean warm;

    public static HybridWebViewPool getInstance() {
        if (sInstance == null) {
            synchronized (HybridWebViewPool.class) {
                if (sInstance == null) {
                    sInstance = new HybridWebViewPool();
                }
            }
        }
        return sInstance;
    }

    /** A view for a page: the idle pre-created view, or a new one. Null off the main thread. */
    public HybridWebView acquire() {
        if (!isMainThread()) {
            Logger.e(TAG, "acquire() must be called on the main thread");
            return null;
        }
        HybridWebView view = idle;
        // Taken out of the pool before refill, so the posted refill creates a fresh idle view
        // instead of keeping this one.
        idle = null;
        // A destroyed view can't be reused, so a new one is created.
        if (view == null || view.isDestroyed()) {
            view = create();
        }
        // Before warmUp, no idle view is kept after a page takes one.
        if (warm) {
            refill();
        }
        return view;
    }

    /** The idle view, for preloading: it stays in the pool, so the next page takes it. Null off the main thread. */
    public HybridWebView getIdleView() {
        if (!isMainThread()) {
            Logger.e(TAG, "getIdleView() must be called on the main thread");
            return null;
        }
        if (idle == null || idle.isDestroyed()) {
            idle = create();
        }
        return idle;
    }

    /** Warms the pool: pre-creates an idle view (on the main thread). */
    public void warmUp() {
        warm = true;
        refill();
    }

    /** Takes a page's view back: it leaves its parent and is not reused. */
    public void release(HybridWebView view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A released idle view must not be handed to the next page.
        if (view == idle) {
            idle = null;
        }
    }

    private void refill() {
        // Posted rather than run inline, so creating the view doesn't delay the page that just
        // took one. Each run checks idle again, so several posts still make only one view.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (idle == null) {
                    try {
                        idle = create();
                    } catch (Exception e) {
                        Logger.e(TAG, "pre-create failed", e);
                    }
                }
            }
        };
        mainHandler.post(run);
    }

    private static HybridWebView create() {
        // MutableContextWrapper lets the page swap in its activity. The application context keeps
        // an idle view from holding any activity.
        return new HybridWebView(new MutableContextWrapper(AppContextHolder.getContext().getApplicationContext()));
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
