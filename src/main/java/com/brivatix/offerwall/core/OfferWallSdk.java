/*
 * Static entry point for the host app. It covers initialization, showing the offer wall, the
 * listener, credits, consent and debug flags, forwarding of events and intents, and back-key
 * handling for the hosted fragment. Initialization records success in an atomic flag, and
 * showOfferWall returns early until that flag is set. A single static listener is shared state:
 * initialize reports availability to it, and getOfferwallCredits pushes the stored credit figures
 * to it.
 */
package com.brivatix.offerwall.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivatix.hybrid.ui.HybridBaseFragment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sow.ag.IntentHandler;
import sow.bw.CreditsStore;
import sow.by.DebugConfig;
import sow.by.SdkLocalSettings;
import sow.l.OfferWallCallbacks;
import sow.l.OfferWallInitializer;
import sow.l.SdkHelper;
import sow.l.StatsReporter;

public class OfferWallSdk {
    private static final String TAG = "OfferWallSdk";
    /**
     * Uses a Builder with nothing set, so both injection getters on these settings return null.
     */
    public static void init(Context context) {
        OfferWallSettings offerWallSettings = new OfferWallSettings.Builder().build();
        initialize(context, offerWallSettings);
    }
    public static void init(Context context, OfferWallSettings owSettings) {
        initialize(context, owSettings);
    }
    /**
     * A null context skips SdkHelper.init but is still passed to OfferWallInitializer. Any
     * exception is only logged, and the flag is then left as it was.
     */
    private static void initialize(Context context, OfferWallSettings owSettings) {
        try {
            if(context != null) {
                SdkHelper.init(context);
            }
            OfferWallInitializer.init(context, owSettings);
            // Reached only when OfferWallInitializer.init returns without throwing.
            hasInitialized.set(true);
        } catch (Exception e) {
            Log.e(TAG, "OfferWallInitProxy#initialize exception = " + e.getMessage());
        }
        // Sits outside the try, so a listener registered before init hears of success and of
        // failure alike. A listener set after init gets no call from here.
        if (mOfferwallListener != null) {
            mOfferwallListener.onOfferwallAvailable(hasInitialized.get());
        }
    }

    /**
     * Only ever set to true within this class, so it never returns to false once initialization
     * has succeeded.
     */
    private static final AtomicBoolean hasInitialized = new AtomicBoolean(false);
    public static boolean hasInitialized() {
        return hasInitialized.get();
    }
    public static void showOfferWall(Context context) {
        if (!hasInitialized()) {
            Log.e(TAG, "=====You must invoke OfferWallSdk.init before show offer wall!=====");
            return;
        }
        OfferWallCallbacks.showOfferWall(context);
    }
    /**
     * Unlike showOfferWall, this does not check the initialization flag.
     */
    public static Fragment getOfferWallFragmentView(Context context) {
        return OfferWallCallbacks.getFragment(context);
    }
    /**
     * Holds a single listener: each set replaces the previous one, and null silences every
     * callback below.
     */
    private static OfferwallListener mOfferwallListener;
    @Nullable
    public static OfferwallListener getOfferwallListener() {
        return mOfferwallListener;
    }
    public static void setOfferwallListener(OfferwallListener listener) {
        mOfferwallListener = listener;
    }
    /**
     * Reads amount and balance from CreditsStore and delivers them on the calling thread. Without
     * a listener, CreditsStore is not read at all.
     */
    public static void getOfferwallCredits() {
        if (mOfferwallListener != null) {
            int creditsAmount = CreditsStore.getCreditsAmount();
            int creditsBalance = CreditsStore.getCreditsBalance();
            mOfferwallListener.onOfferwallAdCredited(creditsAmount, creditsBalance);
        }
    }
    public static void setDebuggable(Context c, boolean debuggable) {
        DebugConfig.setDebug(c, debuggable);
    }
    /**
     * Calls SdkHelper.init on every call, whatever the init flag says, before the consent flag is
     * stored.
     */
    public static void notifyConsentStatus(@NonNull Context c, boolean isUserConsentGiven) {
        SdkHelper.init(c);
        SdkLocalSettings.setGdprConsent(isUserConsentGiven);
    }
    /**
     * Any exception from the reporter is printed and swallowed, so the caller gets no failure
     * signal.
     */
    public static void statsSDKEvent(@NonNull Context c, @NonNull String type, @NonNull HashMap<String, String> extras) {
        try {
            StatsReporter.onEventForOuter(c,type,extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * As with statsSDKEvent, failures while handling the intent are printed and not rethrown.
     */
    public static void parseOfferWallIntent(@NonNull Context c, @NonNull Intent intent) {
        try {
            IntentHandler.handleIntent(c, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only for a HybridBaseFragment that asks to intercept the back key. Any other type,
     * including null, gives false.
     */
    public static boolean interruptOnKeyDown(Fragment mCurFragment) {
        if (mCurFragment instanceof HybridBaseFragment && ((HybridBaseFragment) mCurFragment).needInterruptBackKey()) {
            return true;
        }
        return false;
    }
    /**
     * Non-hybrid or null fragments report the key event as unhandled.
     */
    public static boolean onKeyDown(Fragment mCurFragment, int keyCode, KeyEvent event) {
        if (mCurFragment instanceof HybridBaseFragment) {
            return ((HybridBaseFragment) mCurFragment).onKeyDown(keyCode, event);
        }
        return false;
    }
    public static void setUploadProtectSwitch(boolean open) {
        SdkLocalSettings.setUploadProtectSwitch(open);
    }
}
