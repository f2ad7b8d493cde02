package sow.o0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.brivatix.hybrid.webview.HybridWebView;

import sow.ao.HybridWebViewPool;
import sow.ao.HybridJsBridge;

public class HybridWebViewBinder {
  public HybridJsBridge jsBridge;

  @Nullable
  public HybridWebView obtainWebView(Context context, sow.ao.HybridWebOptions options) {
    HybridWebView hybridWebView = HybridWebViewPool.getInstance().acquire();
    if (hybridWebView != null) {
      hybridWebView.attachToPage(context, options);
    }
    return hybridWebView;
  }

  @SuppressLint("JavascriptInterface")
  public void attachJsBridge(Context context, HybridWebView hybridWebView, int portalType,
      HybridServiceClient client, String url, String extraInfo) {
    // Without a bridge config no JS object is added, but the download listener is still set.
    if (sow.al.JsBridgeConfigHolder.getConfig() != null) {
    jsBridge =
        new HybridJsBridge(context, portalType, client, hybridWebView.getResultBack(),
            hybridWebView.pageValues);
    hybridWebView.addJsObject(jsBridge, (sow.al.JsBridgeConfigHolder
        .getConfig()
        .getJsObjectName()));
    jsBridge.bindExtraInfo(extraInfo);
    }

    hybridWebView.setXzListener(
        new sow.bh
            .HybridDownloadListener(context, client));
  }

  public void releaseWebView(HybridWebView hybridWebView) {
    // The listener and JS objects are detached before the view goes back to the pool, so the next
    // page cannot reach this page's bridge. Pending handler tasks are dropped after that.
    hybridWebView.setXzListener(null);
    removeJsBridge(hybridWebView);
    HybridWebViewPool.getInstance().release(hybridWebView);
    handler.removeCallbacksAndMessages(null);
    jsBridge = null;
  }

  public Handler handler = new Handler(Looper.getMainLooper());

  public void removeJsBridgeAndCallbacks(HybridWebView webView) {
    removeJsBridge(webView);
    handler.removeCallbacksAndMessages(null);
  }

  public final void removeJsBridge(HybridWebView hybridWebView) {
    if (sow.al.JsBridgeConfigHolder.getConfig() != null) {
    hybridWebView.removeJsObject((sow.al.JsBridgeConfigHolder.getConfig()
        .getJsObjectName()));
    }
    // The client object is removed whether or not it was added here.
    hybridWebView.removeJsObject("client");
    if (jsBridge != null) {
      jsBridge.release();
    }
  }
}
