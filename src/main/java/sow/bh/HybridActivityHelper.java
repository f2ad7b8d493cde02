package sow.bh;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivatix.hybrid.webview.HybridWebView;

/**
 * Page helper of a hybrid page: the hosting HybridBaseFragment forwards its lifecycle here.
 */
public interface HybridActivityHelper {
    /** Page create (onViewCreated of the host fragment, once its container exists). */
    void onPageCreate(Bundle bundle);

    /** onStart. */
    void onPageStart();

    /** onResume. */
    void onPageResume();

    /** onPause. */
    void onPagePause();

    /** onStop. */
    void onPageStop();

    /** onDestroyView. */
    void onPageDestroyView();

    /** Page destroy (onDestroy): page-out stats and release of the view. */
    void onPageDestroy();

    /** onNewIntent of the hosting activity. */
    void onNewIntent(Intent intent);

    /** Key handling; true when the key was consumed. */
    boolean handleKeyDown(int keyCode, KeyEvent event);

    /** onActivityResult, passed on to the web fragment. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The page's view (created on first call). */
    HybridWebView getOrCreateWebView();
}
