package sow.ba;

/**
 * ResultBack: hands the answer of an async bridge action back to the page.
 * The implementation (HybridWebView) runs the page's JS callback {@code callbackName(result)} on the main thread.
 */
public interface ResultBack {
    /**
     * callbackName names the page's JS function, and result is passed as its only argument.
     */
    void onResult(String callbackName, String result);
}
