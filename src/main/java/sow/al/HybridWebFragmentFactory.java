package sow.al;

import com.brivatix.hybrid.ui.HybridWebFragment;
import com.brivatix.hybrid.webview.HybridWebView;

/**
 * Factory of the child web fragment of a hybrid page.
 */
public class HybridWebFragmentFactory {
    /** The web fragment that shows {@code view} and loads the page url of its arguments. */
    public static sow.bh.HybridChildFragment create(HybridWebView view) {
        // Callers get the child-fragment type, and the concrete web fragment stays behind this
        // factory.
        return HybridWebFragment.newInstance(view);
    }
}
