package com.brivatix.hybrid.ui;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Activity hosting a hybrid page (a {@link HybridBaseFragment} tagged {@link HybridBaseFragment#TAG}). It passes key
 * presses, new intents and activity results to the page.
 */
public class BaseHybridActivity extends FragmentActivity {

    /** The hosted page fragment, or null. */
    @Nullable
    public HybridBaseFragment getHybridFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HybridBaseFragment.TAG);
        return fragment instanceof HybridBaseFragment ? (HybridBaseFragment) fragment : null;
    }

    /** The page helper of the hosted page, or null. */
    @Nullable
    public sow.bh.HybridActivityHelper getHybridActivityHelper() {
        HybridBaseFragment fragment = getHybridFragment();
        return fragment == null ? null : fragment.getHybridActivityHelper();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HybridBaseFragment fragment = getHybridFragment();
        // Keys reach the page only while it has a web view. A key the page does not consume falls
        // through to the activity's default handling, where Back finishes it.
        if (fragment != null && fragment.needInterruptBackKey() && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before forwarding, so getIntent() from the page returns this intent rather than the
        // launch one.
        setIntent(intent);
        HybridBaseFragment fragment = getHybridFragment();
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the page helper; with no hosted page or no helper, they are dropped.
        sow.bh.HybridActivityHelper helper = getHybridActivityHelper();
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
