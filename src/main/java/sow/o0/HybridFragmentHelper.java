package sow.o0;

import sow.h.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivatix.R;
import com.brivatix.hybrid.webview.HybridWebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import sow.ag.NotifyConfigHelper;
import sow.l.AppContextHolder;
import sow.by.CloudConfig;
import sow.by.HybridUtils;
import sow.by.ConnectivityUtils;

/**
 * Drives one hybrid page inside a host fragment. It builds the cache client, gets a pooled web
 * view and attaches the child web fragment. It forwards lifecycle events, the back key and
 * broadcasts to the web view. After onPageDestroy the host fragment reference is cleared, so an
 * instance serves one page only.
 */
public class HybridFragmentHelper implements sow.bh.HybridActivityHelper {
    public sow.bh.HybridChildFragment webFragment;
    public HybridServiceClient serviceClient;
    public long pageCreateTime = 0l;
    public volatile boolean receiversRegistered;
    public HybridWebView webView;
    public BackKeyListener backKeyListener;
    public NetworkStateListener networkStateListener;

    public sow.ba.CacheWebClient.InterceptCallback interceptCallback = new sow.ba.CacheWebClient.InterceptCallback() {
        @Override
        public void onResourceIntercepted(String url, String mimeType, String source, String result) {
            if (pageConfig != null) {
                // Remote pages report through the service's intercept channel, and errors there
                // are only printed. Local pages go straight to stats.
                if (pageConfig.isRemote()) {
                    try {
                        getInterceptStatsChannel().reportIntercept(pageConfig.getPortal(), url, mimeType, source, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sow.be.StatsHelper.onEvent(AppContextHolder.getContext(),
                        "WebView_Intercept_Resource", sow.ao.InterceptResourceStats.buildInfo(
                            pageConfig.getPortal(), url, mimeType, source, result));
                }
            }
        }
    };
    public sow.ao.HybridPageConfig pageConfig;
    public sow.ba.CacheWebClient cacheWebClient;
    /**
     * Integer.MIN_VALUE means no custom container, so attachWebFragment uses the default layout
     * id.
     */
    public int containerId = Integer.MIN_VALUE;
    public Fragment hostFragment;
    public sow.o0.HybridWebViewBinder webViewBinder;
    public BackPressHandler backPressHandler;
    public sow.an.IInterceptStats interceptStatsChannel;

    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network counts as available when mobile or Wi-Fi is up. The listener hears every
            // change; the web view is told only when the network is available.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Pair<Boolean, Boolean> pair = ConnectivityUtils.getMobileWifiState(context.getApplicationContext());
                if(networkStateListener != null) {
                    networkStateListener.onNetworkStateChanged(pair.first || pair.second);
                }
                if (pair.first || pair.second) {
                    // Reads the field once, so the null check and the call use the same view.
                    HybridWebView hybridWebView = webView;
                    if(hybridWebView != null) {
                        hybridWebView.onNetworkAvailable();
                    }
                }
            }
        }
    };
    
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only installs and updates are forwarded.
            if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                return;
            }
            // The package data scheme on the filter means the URI's scheme-specific part is the
            // package name.
            String pkgName = intent.getData().getSchemeSpecificPart();
            String message = pkgName + " 安装成功";
            Logger.d("pkgReceive: ", message);
            onPackageInstalled(pkgName);
        }
    };

    public HybridFragmentHelper(Fragment fragment, sow.ao.HybridPageConfig config) {
        hostFragment = fragment;
        pageConfig = config;
        initCacheWebClient();
        webViewBinder = new sow.o0.HybridWebViewBinder();
        String originalUrl = pageConfig.getUrl();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("url", originalUrl);
        map.put("extra_info", pageConfig.getExtraInfo());
        new JSONObject(map).toString();
    }

    public final void onPackageInstalled(String packageName) {
        HybridWebView hybridWebView = webView;
        if (hybridWebView != null) {
            hybridWebView.sendPackageAdded(packageName);
        }
    }

    public final void initCacheWebClient() {
        // Prefetch is off by default. With the switch on, the page url is prefetched as soon as
        // the helper is built.
        boolean isEnableCache = CloudConfig.getBoolean(AppContextHolder.getContext(),
                "webview_prefetch_switch", false);
        sow.ar.HybridWebCache cache = new sow.ar.HybridWebCache(
                AppContextHolder.getContext());
        if (isEnableCache) {
            cacheWebClient = new sow.bi.HybridPrefetchCacheClient(
                    pageConfig.getUrl(), cache);
        } else {
            cacheWebClient = new sow.bi.HybridCacheClient(cache);
        }
        cacheWebClient.setInterceptCallback(interceptCallback);
        if (isEnableCache) {
            cacheWebClient.prefetch(pageConfig.getUrl());
        }
    }

    public final void reportPageCreate() {
        try {
            Context ctx = AppContextHolder.getContext();
            String notifyType = NotifyConfigHelper.getNotifyType(ctx);
            // The clicked flag is consumed on read. Only the first page created after a
            // notification click reports true.
            boolean clickedNotification = NotifyConfigHelper.hasClickedNotification(ctx, notifyType);
            if (clickedNotification) {
                NotifyConfigHelper.setClickedNotification(ctx, notifyType, false);
            }
            sow.at.PushReportHelper.reportPageCreate(ctx, clickedNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void registerReceivers() {
        // The flag stops a second registration. Without an activity nothing is registered, and a
        // later call can try again.
        if (receiversRegistered || hostFragment.getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        hostFragment.getActivity().registerReceiver(networkReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter1.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter1.addDataScheme("package");
        hostFragment.getActivity().registerReceiver(packageReceiver, filter1);
        receiversRegistered = true;
    }

    /***
     * 解除注册广播
     */
    public final synchronized void unregisterReceivers() {
        if (!receiversRegistered || hostFragment.getActivity() == null) {
            return;
        }
        // The flag is cleared before unregistering. Unregistering a receiver that is not
        // registered throws, so these calls only follow a matching register.
        receiversRegistered = false;
        hostFragment.getActivity().unregisterReceiver(networkReceiver);
        hostFragment.getActivity().unregisterReceiver(packageReceiver);
    }

    public final void applyWindowStyle() {
        if (!TextUtils.isEmpty(pageConfig.getUrl())) {
            // Query parameters of the page url set the style, and theme wins over titlebar. For
            // example, ?theme=immr&screen=horizontal gives an immersive landscape page. Unknown
            // values leave the config unchanged.
            Map<String, String> params = sow.bn.HttpUtils.parseQueryParams(pageConfig.getUrl());
            if (params != null) {
                String titleBar = params.get("theme");
                if (TextUtils.isEmpty(titleBar)) {
                    titleBar = params.get("titlebar");
                }
                String screen = params.get("screen");

                String statusBar = params.get("status");
                if ("hide".equals(titleBar)) {
                    pageConfig.addStyle(sow.ao.HybridPageConfig.STYLE_TITLEBAR_HIDE);
                } else if ("immr".equals(titleBar)) {
                    pageConfig.addStyle(sow.ao.HybridPageConfig.STYLE_IMMERSIVE);
                }
                if ("show".equals(statusBar)) {
                    pageConfig.addStyle(sow.ao.HybridPageConfig.STYLE_STATUS_SHOW);
                }
                if ("vertical".equals(screen)) {
                    pageConfig.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if ("horizontal".equals(screen)) {
                    pageConfig.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        // The light status bar flag exists from API 23 (M) on; older versions keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = hostFragment.getActivity().getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (pageConfig.isLightStatusBar()) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        // Uses the orientation from the url if one was parsed, otherwise the config's own.
        HybridUtils.applyOrientation(hostFragment.getActivity(),
                pageConfig.getOrientation());
        hostFragment.getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        HybridUtils.setSoftInputAdjustResize(hostFragment.getActivity());
    }

    public final void attachWebFragment() {
        try {
            FragmentTransaction fragmentTransaction = hostFragment.getChildFragmentManager().beginTransaction();
            webFragment = getOrCreateWebFragment();
            Bundle bundle = new Bundle();
            // The child fragment gets the page config as its argument.
            bundle.putParcelable("INTENT_TAG_CONFIG", pageConfig);
            ((Fragment) webFragment).setArguments(bundle);
            fragmentTransaction.replace(
                    containerId == Integer.MIN_VALUE ? R.id.hybrid_web_view_fragment : containerId,
                    (Fragment) webFragment).commit();
            // Reset so that a custom container applies to one attach only.
            containerId = Integer.MIN_VALUE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageCreate(Bundle bundle) {
        // Start of the page life reported on destroy. elapsedRealtime is not affected by wall
        // clock changes.
        pageCreateTime = SystemClock.elapsedRealtime();
        try {
             // Stats failures are ignored so they never block page creation.
             sow.bd.HybridPageStats.onPageIn(
                    pageConfig.getPortal(),
                    pageConfig.getUrl());
        } catch (Exception e) {
        }
        reportPageCreate();
        // The service client must exist before the web view is created, because the bridge attach
        // in getOrCreateWebView takes serviceClient.
        if (pageConfig.isRemote()) {
            serviceClient = new HybridServiceClient(hostFragment.getActivity());
            serviceClient.bind();
        }
        applyWindowStyle();
        webView = getOrCreateWebView();
        registerReceivers();
        // Without a web view no fragment is attached; a js_show_fail event is posted instead.
        if (webView == null) {
            Logger.e("HybridFragmentHelper", "mHybridWebView is null error");
            sow.bt.SdkEventBus.getInstance().post("js_show_fail", "no web view for the page");
        } else {
            attachWebFragment();
        }
        if(webView != null) {
            webView.getBasicWebView();;
        }
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPageResume() {
        HybridWebView hybridWebView = webView;
        if (hybridWebView != null) {
            hybridWebView.onResume();
        }
    }

    @Override
    public void onPagePause() {
    }

    @Override
    public void onPageDestroy() {
        // If onPageCreate never ran, pageCreateTime is 0 and life becomes the whole time since
        // boot.
        long life = SystemClock.elapsedRealtime() - pageCreateTime;
        try {
             sow.bd.HybridPageStats.onPageOut(pageConfig.getPortal(),
                    pageConfig.getUrl(), life);
        } catch (Exception e) {
        }
        if (pageConfig != null && webView != null) {
            // Task fields are cleared before the view returns to the pool, so the next page does
            // not inherit them.
            pageCreateTime = 0l;
            webView.taskPackageName = "";
            webView.taskOfferId = "";
            webView.lastRequestedUrl = "";
        }
        if(webView != null) {
            // Release detaches the bridge and listener and returns the view to the pool before
            // destroy is called.
            webViewBinder.releaseWebView(webView);
        }
        if (pageConfig != null && pageConfig.isRemote() && serviceClient != null) {
            serviceClient.unbind();
        }
        unregisterReceivers();
        hostFragment = null;
        if(webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // On back, the listener is always told first, and a BackPressHandler then decides alone.
        // Otherwise, for a task package that wants the page to handle back, the web view gets a
        // back_h5 event; in all other cases it goes back or closes. Returns true when the key was
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyListener != null) {
                backKeyListener.onBackKey();
            }
            if (backPressHandler != null) {
                return backPressHandler.handleBackPress();
            } else if (webView != null) {
                String appPkg = webView.getTaskPackageName();
                if(!TextUtils.isEmpty(appPkg)
                        && sow.s.OfferwallLauncher.shouldPageHandleBack(appPkg)) {
                    webView.sendNativeEvent("back_h5", null);
                } else {
                    webView.goBackOrClose();
                }
            } else {
                return false; // no page view: the host handles back
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions are swallowed, including the case where no web fragment exists yet.
        try {
            webFragment.deliverActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPageDestroyView() {
    }

    /**
     * Reuses the attached fragment; otherwise it creates one around the web view, building the
     * view too if needed.
     */
    public sow.bh.HybridChildFragment getOrCreateWebFragment() {
        sow.bh.HybridChildFragment fragment = webFragment;
        if (fragment == null) {
            fragment = sow.al.HybridWebFragmentFactory.create(getOrCreateWebView());
        }
        return fragment;
    }

    @Override
    public HybridWebView getOrCreateWebView() {
        // Built once; later calls return the same view even if the page config changed.
        if (webView == null) {
            sow.ao.HybridWebOptions webOptions = new sow.ao.HybridWebOptions(
                    pageConfig.getUrl(), pageConfig.getUserAgentSuffix(),
                    pageConfig.getCacheMode(), pageConfig.getTextZoom(),
                    pageConfig.isUseCacheClient(), pageConfig.isTransparentBackground(),
                    true, false, true, pageConfig.isMixedContentAllowed(),
                    pageConfig.isFileAccessAllowed(), false);
            // The pool may return null. Then no cache client or bridge is set, and null is
            // returned.
            webView = webViewBinder.obtainWebView(hostFragment.getActivity(), webOptions);
            if (webView != null) {
                if (webOptions.isUseCacheClient()) {
                    webView.setCacheWebViewClient(getCacheWebClient());
                }
                webViewBinder.attachJsBridge(hostFragment.getActivity(), webView,
                        pageConfig.getPortalType(), serviceClient, pageConfig.getUrl(),
                        pageConfig.getExtraInfo());
            }
        }
        return webView;
    }

    public sow.ba.CacheWebClient getCacheWebClient() {
        return cacheWebClient;
    }

    public sow.an.IInterceptStats getInterceptStatsChannel() {
        // Looked up under channel code 3 and cached. It stays null, and the lookup is retried on
        // the next call, while the service is not connected.
        if (interceptStatsChannel == null && serviceClient != null) {
            interceptStatsChannel = sow.an.IInterceptStats.Stub
                    .asInterface(serviceClient.queryBinder(3));
        }
        return interceptStatsChannel;
    }

    public interface NetworkStateListener {
        
        void onNetworkStateChanged(boolean isAvailable);
    }

    public interface BackPressHandler {
      
        /**
         * Return true when the back press was consumed; handleKeyDown returns this value
         * unchanged.
         */
        boolean handleBackPress();
    }

    public interface BackKeyListener {
       
        void onBackKey();
    }
}
