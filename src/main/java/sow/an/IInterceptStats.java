package sow.an;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote stats channel of a page run with the hybrid service (config isRemote): the page's resource-intercept results
 * are sent to the service process. Binder code 3 of the service's binder pool.
 */
public interface IInterceptStats {
    String DESCRIPTOR = "com.brivatix.hybrid.IInterceptStats";
    /**
     * Binder code 1 of this interface; the service side must read this code and the same five
     * strings in the same order.
     */
    int TRANSACTION_REPORT = IBinder.FIRST_CALL_TRANSACTION;

    /** Sends one "WebView_Intercept_Resource" record: portal, url, mime, source, result. */
    void reportIntercept(String portal, String url, String mime, String source, String result) throws RemoteException;

    /** Binder glue. */
    class Stub {
        /** The channel over {@code binder}, or null when there is none. */
        public static IInterceptStats asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the binder is the local object, so calls go straight to
            // it with no parcels.
            android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInterceptStats) {
                return (IInterceptStats) local;
            }
            return new IInterceptStats() {
                @Override
                public void reportIntercept(String portal, String url, String mime, String source, String result)
                        throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The token lets the receiving stub check that the caller speaks this
                        // interface before it reads the strings.
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(portal);
                        data.writeString(url);
                        data.writeString(mime);
                        data.writeString(source);
                        data.writeString(result);
                        // Flags 0 make the call two-way: the caller blocks until the service has
                        // answered.
                        binder.transact(TRANSACTION_REPORT, data, reply, 0);
                        // Rethrows on this side an exception the service wrote into the reply.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }
    }
}
