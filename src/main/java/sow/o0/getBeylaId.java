package sow.o0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.brivatix.hybrid.webview.HybridWebView;

import sow.ao.getBooleanConfig;
import sow.ao.hasConfig;

public class getBeylaId {
  public hasConfig forceInitBeylaId;

  @Nullable
  public HybridWebView ICloudConfigListener(Context context, sow.ao.getBeylaId feedAd) {
    HybridWebView hybridWebView = getBooleanConfig.IBeylaIdHelper().getIntConfig();
    if (hybridWebView != null) {
      hybridWebView.attachToPage(context, feedAd);
    }
    return hybridWebView;
  }

  @SuppressLint("JavascriptInterface")
  public void setConfig(Context context, HybridWebView hybridWebView, int portalType,
      IBeylaIdHelper helper, String url, String extraInfo) {
    if (sow.al.setConfig.IBeylaIdHelper() != null) {
    forceInitBeylaId =
        new hasConfig(context, portalType, helper, hybridWebView.getResultBack(),
            hybridWebView.pageValues);
    hybridWebView.addJsObject(forceInitBeylaId, (sow.al.setConfig
        .IBeylaIdHelper()
        .ICloudConfigListener()));
    forceInitBeylaId.getBeylaId(extraInfo);
    }

    hybridWebView.setXzListener(
        new sow.bh
            .ICloudConfigListener(context, helper));
  }

  public void ICloudConfigListener(HybridWebView hybridWebView) {
    hybridWebView.setXzListener(null);
    IBeylaIdHelper(hybridWebView);
    getBooleanConfig.IBeylaIdHelper().getBeylaId(hybridWebView);
    getBeylaId.removeCallbacksAndMessages(null);
    forceInitBeylaId = null;
  }

  public Handler getBeylaId = new Handler(Looper.getMainLooper());

  public void getBeylaId(HybridWebView webView) {
    IBeylaIdHelper(webView);
    getBeylaId.removeCallbacksAndMessages(null);
  }

  public final void IBeylaIdHelper(HybridWebView hybridWebView) {
    if (sow.al.setConfig.IBeylaIdHelper() != null) {
    hybridWebView.removeJsObject((sow.al.setConfig.IBeylaIdHelper()
        .ICloudConfigListener()));
    }
    hybridWebView.removeJsObject("client");
    if (forceInitBeylaId != null) {
      forceInitBeylaId.ICloudConfigListener();
    }
  }
}
