package sow.bh;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivatix.hybrid.webview.HybridWebView;

/**
 * Page helper of a hybrid page: the hosting HybridBaseFragment forwards its lifecycle here.
 */
public interface forceInitBeylaId {
    /** Page create (onViewCreated of the host fragment, once its container exists). */
    void getBeylaId(Bundle bundle);

    /** onStart. */
    void hasConfig();

    /** onResume. */
    void getStringConfig();

    /** onPause. */
    void getBooleanConfig();

    /** onStop. */
    void getIntConfig();

    /** onDestroyView. */
    void onSpecialEvent();

    /** Page destroy (onDestroy): page-out stats and release of the view. */
    void IStats();

    /** onNewIntent of the hosting activity. */
    void IBeylaIdHelper(Intent intent);

    /** Key handling; true when the key was consumed. */
    boolean getBeylaId(int keyCode, KeyEvent event);

    /** onActivityResult, passed on to the web fragment. */
    void forceInitBeylaId(int requestCode, int resultCode, Intent data);

    /** The page's view (created on first call). */
    HybridWebView onHighRandomEvent();
}
