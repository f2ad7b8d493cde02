package sow.o0;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import sow.h.Logger;

/**
 * Client of the remote hybrid service (used only when the page config is remote). The service is found in the host
 * app by the action {@link #ACTION}; its binder is a binder pool, queried by code for the binder of each channel.
 */
public class HybridServiceClient {
    public static final String ACTION = "com.brivatix.hybrid.action.HYBRID_SERVICE";
    public static final String DESCRIPTOR = "com.brivatix.hybrid.IBinderPool";
    public static final int TRANSACTION_QUERY_BINDER = IBinder.FIRST_CALL_TRANSACTION;
    private static final String TAG = "HybridServiceClient";

    private final Context context;
    /**
     * Volatile because the connection callbacks set it and queryBinder reads it without locking.
     */
    private volatile IBinder pool;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pool = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pool = null;
        }
    };

    public HybridServiceClient(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Binds the service. */
    public void bind() {
        try {
            Intent intent = new Intent(ACTION);
            // Limited to the app's own package, so only a service in the host app can match the
            // action.
            intent.setPackage(context.getPackageName());
            // bindService returns false when no service matches. bound then stays false, and
            // unbind skips unbindService.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.w(TAG, "bind failed: " + e.getMessage());
            bound = false;
        }
    }

    /** Unbinds the service. */
    public void unbind() {
        if (bound) {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
            bound = false;
        }
        // Cleared even when not bound, so queryBinder returns null right after unbind.
        pool = null;
    }

    /** The binder of channel {@code code}, or null when the service is not connected. */
    public IBinder queryBinder(int code) {
        // Reads the field once, so a disconnect cannot null the pool during the call.
        IBinder binderPool = pool;
        if (binderPool == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(code);
            binderPool.transact(TRANSACTION_QUERY_BINDER, data, reply, 0);
            // Rethrows an exception written by the service. As with a failed transact, the result
            // is then null.
            reply.readException();
            return reply.readStrongBinder();
        } catch (Exception e) {
            Logger.w(TAG, "query binder failed: " + e.getMessage());
            return null;
        } finally {
            // Both parcels are recycled on every path, including failures.
            reply.recycle();
            data.recycle();
        }
    }
}
