package sow.s1;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import sow.l.AppContextHolder;

/**
 * Toasts with the app Context, always on the main thread.
 */
public class MainThreadToast {
    /**
     * Bound to the main looper, so posted toasts run there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final int resId, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), resId, duration).show();
            }
        });
    }

    public static void show(final String text, final int duration) {
        // Empty text shows nothing; resource ids are not checked.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), text, duration).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast shows at once instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
