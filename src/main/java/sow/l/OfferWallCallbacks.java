package sow.l;

import sow.h.Logger;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.brivatix.offerwall.core.OfferWallSdk;

import sow.by.SdkLocalSettings;

/**
 * Central helper that wires the public OfferWallListener contract with the
 * internal event channel.
 * <p>
 * Responsibilities:
 * - Observe Hybrid WebView events (open/close/show failure)
 * - Handle package-added events for offers
 * </p>
 */
public class OfferWallCallbacks {

    /**
     * One shared listener handles both the JS bridge events and package_added. Unregistering works
     * by passing this same instance, so it must not be replaced while registered.
     */
    public static sow.bv.SdkEventListener listener = (key, value) -> {
        Logger.d("OfferwallHelper", "onListenerChange() key = " + key );

        if (TextUtils.equals(key, "js_open")) {
            // Offerwall opened
            if (OfferWallSdk.getOfferwallListener() != null) {
                OfferWallSdk.getOfferwallListener().onOfferwallOpen();
            }
        } else if (TextUtils.equals(key, "js_show_fail")) {
            // Offerwall failed to show
            if (OfferWallSdk.getOfferwallListener() != null) {
                // value may be null; String.valueOf then yields "null" as the reason.
                String reason = String.valueOf(value);
                OfferWallSdk.getOfferwallListener().onOfferwallShowFailed(reason);
            }
        } else if (TextUtils.equals(key, "js_close")) {
            // Offerwall closed
            if (OfferWallSdk.getOfferwallListener() != null) {
                OfferWallSdk.getOfferwallListener().onOfferwallClose();
            }
            // Only the JS events are dropped on close. package_added stays registered, so installs
            // are still tracked after the wall closes.
            unregisterJsListeners();
        } else if (TextUtils.equals(key, "package_added")) {
            // Package added
            String pkg = String.valueOf(value);

            // Only packages with a stored offer id are reported and scheduled; any other install
            // is ignored.
            String offerId = SdkLocalSettings.getOfferId(pkg);
            if (TextUtils.isEmpty(offerId)) {
                return;
            }

            sow.s.OfferwallStats.reportOfferInstalled(pkg, offerId);

            sow.ak.PkgAzAlarmScheduler.schedule(pkg, offerId);
        }
    };

    public static void registerPackageListener(Context context) {
        sow.bt.SdkEventBus.getInstance().register("package_added", listener);
    }

    /**
     * Register JS listeners and open the offerwall activity.
     */
    public static void showOfferWall(Context context) {
        // Listeners are registered before launching, so js_open or js_show_fail raised while
        // opening is not missed.
        registerJsListeners();
        sow.s.OfferwallLauncher.showOfferwall(context);
    }

    /**
     * Register JS bridge listeners and return the Fragment hosting the offerwall
     */
    public static Fragment getFragment(Context context) {
        registerJsListeners();
        return sow.s.OfferwallLauncher.createOfferwallFragment(context);
    }

    /**
     * Register listeners for WebView JS bridge events
     */
    public static void registerJsListeners() {
        sow.bt.SdkEventBus.getInstance().register("js_open", listener);
        sow.bt.SdkEventBus.getInstance().register("js_close", listener);
        sow.bt.SdkEventBus.getInstance().register("js_show_fail", listener);
    }

    public static void unregisterJsListeners() {
        sow.bt.SdkEventBus.getInstance().unregister("js_open", listener);
        sow.bt.SdkEventBus.getInstance().unregister("js_close", listener);
        sow.bt.SdkEventBus.getInstance().unregister("js_show_fail", listener);
    }
}
