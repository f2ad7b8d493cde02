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
import sow.by.GlobalReceiver;
import sow.by.HybridService;
import sow.by.getErrorView;

public class forceInitBeylaId implements sow.bh.forceInitBeylaId {
    public sow.bh.IBeylaIdHelper ICloudConfigListener_3;
    public IBeylaIdHelper setConfig_3;
    public long IStats = 0l;
    public volatile boolean onHighRandomEvent;
    public HybridWebView hasConfig;
    public setConfig onRandomEvent;
    public ICloudConfigListener onSpecialEvent;

    public sow.ba.ICloudConfigListener.ICloudConfigListener_2 onEvent = new sow.ba.ICloudConfigListener.ICloudConfigListener_2() {
        @Override
        public void getBeylaId(String url, String mimeType, String encoding, String data) {
            if (IBeylaIdHelper_3 != null) {
                if (IBeylaIdHelper_3.setConfig()) {
                    try {
                        GlobalReceiver().getBeylaId(IBeylaIdHelper_3.forceInitBeylaId(), url, mimeType, encoding, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sow.be.StatsHelper.onEvent(AppContextHolder.getContext(),
                        "WebView_Intercept_Resource", sow.ao.forceInitBeylaId.forceInitBeylaId(
                            IBeylaIdHelper_3.forceInitBeylaId(), url, mimeType, encoding, data));
                }
            }
        }
    };
    public sow.ao.ICloudConfigListener IBeylaIdHelper_3;
    public sow.ba.ICloudConfigListener getStringConfig_2;
    public int GlobalReceiver_2 = Integer.MIN_VALUE;
    public Fragment getBeylaId;
    public sow.o0.getBeylaId getBooleanConfig;
    public getBeylaId PuppyReceiver;
    public sow.an.ICloudConfigListener getIntConfig_3;

    public final BroadcastReceiver forceInitBeylaId_3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Pair<Boolean, Boolean> pair = getErrorView.setConfig(context.getApplicationContext());
                if(onSpecialEvent != null) {
                    onSpecialEvent.ICloudConfigListener((boolean)pair.first || (boolean)pair.second);
                }
                if ((boolean) pair.first || (boolean) pair.second) {
                    HybridWebView hybridWebView = hasConfig;
                    if(hybridWebView != null) {
                        hybridWebView.onNetworkAvailable();
                    }
                }
            }
        }
    };
    
    public final BroadcastReceiver getLongConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                return;
            }
            String pkgName = intent.getData().getSchemeSpecificPart();
            String text2 = pkgName + " 安装成功";
            Logger.d("pkgReceive: ", text2);
            setConfig(pkgName);
        }
    };

    public forceInitBeylaId(Fragment fragment, sow.ao.ICloudConfigListener configListener) {
        getBeylaId = fragment;
        IBeylaIdHelper_3 = configListener;
        setConfig();
        getBooleanConfig = new sow.o0.getBeylaId();
        String originalUrl = IBeylaIdHelper_3.ICloudConfigListener();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("url", originalUrl);
        map.put("extra_info", IBeylaIdHelper_3.NetWorkChangReceiver());
        new JSONObject(map).toString();
    }

    public final void setConfig(String packageName) {
        HybridWebView hybridWebView = hasConfig;
        if (hybridWebView != null) {
            hybridWebView.sendPackageAdded(packageName);
        }
    }

    public final void setConfig() {
        boolean isEnableCache = GlobalReceiver.setConfig(AppContextHolder.getContext(),
                "webview_prefetch_switch", false);
        sow.ar.IBeylaIdHelper cache = new sow.ar.IBeylaIdHelper(
                AppContextHolder.getContext());
        if (isEnableCache) {
            getStringConfig_2 = new sow.bi.IBeylaIdHelper(
                    IBeylaIdHelper_3.ICloudConfigListener(), cache);
        } else {
            getStringConfig_2 = new sow.bi.getBeylaId(cache);
        }
        getStringConfig_2.forceInitBeylaId(onEvent);
        if (isEnableCache) {
            getStringConfig_2.setConfig(IBeylaIdHelper_3.ICloudConfigListener());
        }
    }

    public final void ICloudConfigListener() {
        try {
            Context ctx = AppContextHolder.getContext();
            String currentProcessName = NotifyConfigHelper.getNotifyType(ctx);
            boolean isMain = NotifyConfigHelper.hasClickedNotification(ctx, currentProcessName);
            if (isMain) {
                NotifyConfigHelper.setClickedNotification(ctx, currentProcessName, false);
            }
            sow.at.PushReportHelper.reportPageCreate(ctx, isMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void IBeylaIdHelper() {
        if (onHighRandomEvent || getBeylaId.getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getBeylaId.getActivity().registerReceiver(forceInitBeylaId_3, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter1.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter1.addDataScheme("package");
        getBeylaId.getActivity().registerReceiver(getLongConfig, filter1);
        onHighRandomEvent = true;
    }

    /***
     * 解除注册广播
     */
    public final synchronized void forceInitBeylaId() {
        if (!onHighRandomEvent || getBeylaId.getActivity() == null) {
            return;
        }
        onHighRandomEvent = false;
        getBeylaId.getActivity().unregisterReceiver(forceInitBeylaId_3);
        getBeylaId.getActivity().unregisterReceiver(getLongConfig);
    }

    public final void getBeylaId() {
        if (!TextUtils.isEmpty(IBeylaIdHelper_3.ICloudConfigListener())) {
            Map<String, String> params = sow.bn.HttpUtils.parseQueryParams(IBeylaIdHelper_3.ICloudConfigListener());
            if (params != null) {
                String titleBar = params.get("theme");
                if (TextUtils.isEmpty(titleBar)) {
                    titleBar = params.get("titlebar");
                }
                String screen = params.get("screen");

                String statusBar = params.get("status");
                if ("hide".equals(titleBar)) {
                    IBeylaIdHelper_3.setConfig(2);
                } else if ("immr".equals(titleBar)) {
                    IBeylaIdHelper_3.setConfig(4);
                }
                if ("show".equals(statusBar)) {
                    IBeylaIdHelper_3.setConfig(1);
                }
                if ("vertical".equals(screen)) {
                    IBeylaIdHelper_3.getBeylaId(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if ("horizontal".equals(screen)) {
                    IBeylaIdHelper_3.getBeylaId(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getBeylaId.getActivity().getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (IBeylaIdHelper_3.onHighRandomEvent()) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        HybridService.IBeylaIdHelper(getBeylaId.getActivity(),
                IBeylaIdHelper_3.getIntConfig());
        getBeylaId.getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        HybridService.setConfig(getBeylaId.getActivity());
    }

    public final void getLongConfig() {
        try {
            FragmentTransaction fragmentTransaction = getBeylaId.getChildFragmentManager().beginTransaction();
            ICloudConfigListener_3 = onRandomEvent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_TAG_CONFIG", IBeylaIdHelper_3);
            ((Fragment) ICloudConfigListener_3).setArguments(bundle);
            fragmentTransaction.replace(
                    GlobalReceiver_2 == Integer.MIN_VALUE ? R.id.hybrid_web_view_fragment : GlobalReceiver_2,
                    (Fragment) ICloudConfigListener_3).commit();
            GlobalReceiver_2 = Integer.MIN_VALUE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getBeylaId(Bundle bundle) {
        IStats = SystemClock.elapsedRealtime();
        try {
             sow.bd.ICloudConfigListener.IBeylaIdHelper(
                    IBeylaIdHelper_3.forceInitBeylaId(),
                    IBeylaIdHelper_3.ICloudConfigListener());
        } catch (Exception e) {
        }
        ICloudConfigListener();
        if (IBeylaIdHelper_3.setConfig()) {
            setConfig_3 = new IBeylaIdHelper(getBeylaId.getActivity());
            setConfig_3.setConfig();
        }
        getBeylaId();
        hasConfig = onHighRandomEvent();
        IBeylaIdHelper();
        if (hasConfig == null) {
            Logger.e("HybridFragmentHelper", "mHybridWebView is null error");
            sow.bt.SdkEventBus.getInstance().post("js_show_fail", "no web view for the page");
        } else {
            getLongConfig();
        }
        if(hasConfig != null) {
            hasConfig.getBasicWebView();;
        }
    }

    @Override
    public void hasConfig() {
    }

    @Override
    public void getIntConfig() {
    }

    @Override
    public void IBeylaIdHelper(Intent intent) {
    }

    @Override
    public void getStringConfig() {
        HybridWebView hybridWebView = hasConfig;
        if (hybridWebView != null) {
            hybridWebView.onResume();
        }
    }

    @Override
    public void getBooleanConfig() {
    }

    @Override
    public void IStats() {
        long life = SystemClock.elapsedRealtime() - IStats;
        try {
             sow.bd.ICloudConfigListener.getBeylaId(IBeylaIdHelper_3.forceInitBeylaId(),
                    IBeylaIdHelper_3.ICloudConfigListener(), life);
        } catch (Exception e) {
        }
        if (IBeylaIdHelper_3 != null && hasConfig != null) {
            IStats = 0l;
            hasConfig.taskPackageName = "";
            hasConfig.taskOfferId = "";
            hasConfig.lastRequestedUrl = "";
        }
        if(hasConfig != null) {
            getBooleanConfig.ICloudConfigListener(hasConfig);
        }
        if (IBeylaIdHelper_3 != null && IBeylaIdHelper_3.setConfig() && setConfig_3 != null) {
            setConfig_3.getBeylaId();
        }
        forceInitBeylaId();
        getBeylaId = null;
        if(hasConfig != null) {
            hasConfig.destroy();
        }
    }

    @Override
    public boolean getBeylaId(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onRandomEvent != null) {
                onRandomEvent.IBeylaIdHelper();
            }
            if (PuppyReceiver != null) {
                return PuppyReceiver.getBeylaId();
            } else if (hasConfig != null) {
                String appPkg = hasConfig.getTaskPackageName();
                if(!TextUtils.isEmpty(appPkg)
                        && sow.s.ICloudConfigListener.setConfig(appPkg)) {
                    hasConfig.sendNativeEvent("back_h5", null);
                } else {
                    hasConfig.goBackOrClose();
                }
            } else {
                return false; // no page view: the host handles back
            }
            return true;
        }
        return false;
    }

    @Override
    public void forceInitBeylaId(int requestCode, int resultCode, Intent data) {
        try {
            ICloudConfigListener_3.ICloudConfigListener(requestCode, resultCode, data);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onSpecialEvent() {
    }

    public sow.bh.IBeylaIdHelper onRandomEvent() {
        sow.bh.IBeylaIdHelper helper = ICloudConfigListener_3;
        if (helper == null) {
            helper = sow.al.forceInitBeylaId.setConfig(onHighRandomEvent());
        }
        return helper;
    }

    @Override
    public HybridWebView onHighRandomEvent() {
        if (hasConfig == null) {
            sow.ao.getBeylaId feedAd = new sow.ao.getBeylaId(
                    IBeylaIdHelper_3.ICloudConfigListener(), IBeylaIdHelper_3.hasConfig(),
                    IBeylaIdHelper_3.onRandomEvent(), IBeylaIdHelper_3.onSpecialEvent(),
                    IBeylaIdHelper_3.getLongConfig(), IBeylaIdHelper_3.getBooleanConfig(),
                    true, false, true, IBeylaIdHelper_3.IStats(),
                    IBeylaIdHelper_3.onEvent(), false);
            hasConfig = getBooleanConfig.ICloudConfigListener(getBeylaId.getActivity(), feedAd);
            if (hasConfig != null) {
                if (feedAd.getLongConfig()) {
                    hasConfig.setCacheWebViewClient(onEvent());
                }
                getBooleanConfig.setConfig(getBeylaId.getActivity(), hasConfig,
                        IBeylaIdHelper_3.getStringConfig(), setConfig_3, IBeylaIdHelper_3.ICloudConfigListener(),
                        IBeylaIdHelper_3.NetWorkChangReceiver());
            }
        }
        return hasConfig;
    }

    public sow.ba.ICloudConfigListener onEvent() {
        return getStringConfig_2;
    }

    public sow.an.ICloudConfigListener GlobalReceiver() {
        if (getIntConfig_3 == null && setConfig_3 != null) {
            getIntConfig_3 = sow.an.ICloudConfigListener.forceInitBeylaId
                    .ICloudConfigListener(setConfig_3.IBeylaIdHelper(3));
        }
        return getIntConfig_3;
    }

    public interface ICloudConfigListener {
        
        void ICloudConfigListener(boolean isAvailable);
    }

    public interface getBeylaId {
      
        boolean getBeylaId();
    }

    public interface setConfig {
       
        void IBeylaIdHelper();
    }
}
