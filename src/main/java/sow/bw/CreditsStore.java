package sow.bw;

import android.content.Context;

import sow.by.PrefsHelper;
import sow.l.AppContextHolder;

/**
 * Offerwall credits: the last credited amount and the current balance, as the page reported them (notifyRewardBack).
 * Kept in memory and in prefs, so {@code OfferWallSdk.getOfferwallCredits()} answers after a restart too.
 */
public class CreditsStore {
    private static final String FILE = "ow_credits";
    private static final String KEY_AMOUNT = "credits_amount";
    private static final String KEY_BALANCE = "credits_balance";

    private static Integer sAmount;
    private static Integer sBalance;

    /**
     * Loaded from prefs on the first read. Reads as 0 while no context exists, and a later call
     * retries the load.
     */
    public static synchronized int getCreditsAmount() {
        if (sAmount == null) {
            load();
        }
        return sAmount == null ? 0 : sAmount;
    }

    public static synchronized int getCreditsBalance() {
        if (sBalance == null) {
            load();
        }
        return sBalance == null ? 0 : sBalance;
    }

    /**
     * Memory is updated even without a context. In that case the values are not persisted.
     */
    public static synchronized void setCredits(int amount, int balance) {
        sAmount = amount;
        sBalance = balance;
        PrefsHelper prefs = prefs();
        if (prefs != null) {
            prefs.putInt(KEY_AMOUNT, amount);
            prefs.putInt(KEY_BALANCE, balance);
        }
    }

    private static void load() {
        PrefsHelper prefs = prefs();
        if (prefs != null) {
            sAmount = prefs.getInt(KEY_AMOUNT, 0);
            sBalance = prefs.getInt(KEY_BALANCE, 0);
        }
    }

    private static PrefsHelper prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : new PrefsHelper(context, FILE);
    }
}
