package sow.ay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.offerwall.ui.widget.TextProgress;

import sow.by.DeviceEnvUtils;
import sow.bw.getBooleanConfig;
import sow.bw.newInstance;

/**
 * 取消、或者确认关闭时候，所弹出来的 dialog
 */
public class hasConfig extends forceInitBeylaId {

    public static final String getIntConfig_3;

    public ImageView getStringConfig;
    public TextView onRandomEvent;
    public TextView IStats;
    public TextView onEvent;
    public TextView onHighRandomEvent;
    public WebView onSpecialEvent;

    static {
        getIntConfig_3 = hasConfig.class.getSimpleName();
    }

    public static hasConfig getIntConfig() {
        hasConfig dialog = new hasConfig();
        return dialog;
    }

    public static void ICloudConfigListener(hasConfig dialog) {
        dialog.onHighRandomEvent();
    }

    @Override
    public int forceInitBeylaId() {
        return R.layout.offerwall_cpi_abort_task_dialog;
    }

    @Override
    public void forceInitBeylaId(View rootView) {
        getStringConfig = rootView.findViewById(R.id.iv_icon);
        onRandomEvent = rootView.findViewById(R.id.tv_coin);
        IStats = rootView.findViewById(R.id.tv_title);
        onEvent = rootView.findViewById(R.id.tv_tip);
        onHighRandomEvent = rootView.findViewById(R.id.tv_confirm);
        onSpecialEvent = rootView.findViewById(R.id.web_banner_view);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        onHighRandomEvent.setOnClickListener(this);
        getStringConfig();
    }

    @Override
    public void ICloudConfigListener() {
        if (super.getBooleanConfig_3 == null) {
            return;
        }
        onRandomEvent.setText(super.getBooleanConfig_3.getBooleanConfig);
        onHighRandomEvent();
        onSpecialEvent.setVisibility(View.GONE);
    }

    @Override
    public void ICloudConfigListener(Context context) {
        setConfig(context, getIntConfig_3);
    }

    @Override
    public void onClick(View v) {
        if (getBooleanConfig.setConfig()) {
            return;
        }
        if (v.getId() == R.id.iv_close) {
            hasConfig();
            getLongConfig();
        } else if (v.getId() == R.id.tv_confirm) {
            setConfig(true);
        }
    }

    @Override
    public void hasConfig() {
        setConfig(false);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void getStringConfig() {
        onSpecialEvent.setBackgroundColor(getResources().getColor(R.color.san_transparent));
        onSpecialEvent.setWebChromeClient(new WebChromeClient());
        onSpecialEvent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                PackageManager packageManager;
                packageManager = getContext().getPackageManager();
                if (packageManager.resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                }
                return true;
            }
        });
        onSpecialEvent.getSettings().setJavaScriptEnabled(true);
        onSpecialEvent.getSettings().setPluginState(WebSettings.PluginState.ON);
        onSpecialEvent.getSettings().setSaveFormData(true);
        onSpecialEvent.getSettings().setUseWideViewPort(true);
        onSpecialEvent.getSettings().setBuiltInZoomControls(false); /** false 表示不允许webview支持缩放 */
        onSpecialEvent.getSettings().setSupportZoom(false);
        onSpecialEvent.getSettings().setDisplayZoomControls(false); /** 不显示webview缩放按钮 */
        onSpecialEvent.getSettings().setLoadWithOverviewMode(true);

        onSpecialEvent.getSettings().setDomStorageEnabled(true);
    }

    public final void onHighRandomEvent() {
        String tagName = "";
        String taskId = "";
        switch (super.getBooleanConfig_3.forceInitBeylaId) {
            case -2:
                IStats.setText(R.string.offerwall_cpi_task_open_and_add_1);
                onEvent.setText(R.string.offerwall_cpi_task_open_and_add_4);
                onHighRandomEvent.setText(R.string.common_operate_ok);
                tagName = "close";
                break;
            case -1:
                IStats.setText(R.string.offerwall_cpi_task_abort_tip);
                onHighRandomEvent.setText(R.string.offerwall_cpi_task_confirm);
                tagName = "lose";
                taskId = IStats();
                break;
            case 0:
                IStats.setText(R.string.offerwall_cpi_task_open_and_add_2);
                onEvent.setText(R.string.offerwall_cpi_task_open_and_add_3);
                onHighRandomEvent.setText(R.string.san_common_operate_retry);
                tagName = "retry";
                break;
            case 100:
                IStats.setText(R.string.offerwall_open_fail);
                onEvent.setText("");
                onHighRandomEvent.setText(R.string.offerwall_cpi_task_confirm);
                tagName = "retry";
                break;
        }

        sow.l.EventReporter.reportCpiDetail(
                "event_show",
                tagName,
                super.getBooleanConfig_3.getBeylaId,
                super.getBooleanConfig_3.getIntConfig,
                taskId,
                super.getBooleanConfig_3.getBooleanConfig,
                "",
                super.getBooleanConfig_3.getLongConfig
        );
        forceInitBeylaId(super.getBooleanConfig_3.forceInitBeylaId != -1 && super.getBooleanConfig_3.forceInitBeylaId != 100);
    }

    public final String IStats() {
        switch (newInstance.IBeylaIdHelper(super.getBooleanConfig_3.getLongConfig)) {
            case -2:
                return "retry";
            case 1:
                return "download";
            case 2:
                return "install";
            case 3:
            case 4:
                return "open";
            default:
                return "";
        }
    }

    public final void forceInitBeylaId(boolean visible) {
        if (visible) {
            getStringConfig.setVisibility(View.GONE);
            onRandomEvent.setVisibility(View.GONE);
            onEvent.setVisibility(View.VISIBLE);
        } else {
            getStringConfig.setVisibility(View.VISIBLE);
            onRandomEvent.setVisibility(View.VISIBLE);
            onEvent.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setConfig(boolean confirmed) {
        String tagName = "";
        String taskId = "";
        String status = "";
        switch (super.getBooleanConfig_3.forceInitBeylaId) {
            case -2:
                if (super.getBooleanConfig_3.PuppyReceiver != null) {
                    super.getBooleanConfig_3.PuppyReceiver
                            .forceInitBeylaId(onHighRandomEvent, super.getBooleanConfig_3.forceInitBeylaId);
                } else {
                    AppPkgReceiver();
                }
                tagName = "close";
                break;
            case -1:
                tagName = "lose";
                taskId = IStats();
                status = confirmed ? "true" : "false";
                if (confirmed) {
                    if (super.getBooleanConfig_3.PuppyReceiver != null) {
                        super.getBooleanConfig_3.PuppyReceiver
                                .forceInitBeylaId(onHighRandomEvent, super.getBooleanConfig_3.forceInitBeylaId);
                    } else {
                        onEvent();
                    }
                } else {
                    onSpecialEvent();
                }
                break;
            case 0:
                tagName = "retry";
                if (confirmed) {
                    if (!DeviceEnvUtils.isNetworkConnected(getContext())) {
                        sow.s1.getIntConfig.ICloudConfigListener(R.string.network_connect_failure, 1);
                        return;
                    }
                    if (super.getBooleanConfig_3.PuppyReceiver != null) {
                        super.getBooleanConfig_3.PuppyReceiver.forceInitBeylaId(onHighRandomEvent, super.getBooleanConfig_3.forceInitBeylaId);
                    } else {
                        onRandomEvent();
                    }
                }
                break;
            case 100:
                tagName = "retry";
                getLongConfig();
                break;
        }

        sow.l.EventReporter.reportCpiDetail(
                "event_click",
                tagName,
                super.getBooleanConfig_3.getBeylaId,
                super.getBooleanConfig_3.getIntConfig,
                taskId,
                super.getBooleanConfig_3.getBooleanConfig,
                status,
                super.getBooleanConfig_3.getLongConfig
        );
    }

    public final void onEvent() {
        if (super.getBooleanConfig_3 == null) {
            return;
        }
        if (super.getBooleanConfig_3.ICloudConfigListener != null) {
            IBeylaIdHelper(1, -1);
            TextProgress progressBar = new TextProgress(getContext());
            progressBar.bindInfo(super.getBooleanConfig_3.GlobalReceiver);
            progressBar.setProcessing(super.getBooleanConfig_3.GlobalReceiver.gpUrl);
            getLongConfig();
        }
    }

    public final void onSpecialEvent() {
        sow.ay.IBeylaIdHelper.getStringConfig_3().ICloudConfigListener(super.getBooleanConfig_3)
                .setConfig(super.hasConfig_3, sow.ay.IBeylaIdHelper.class.getSimpleName());
        getLongConfig();
    }

    public final void onRandomEvent() {
        sow.s.getBooleanConfig.getBeylaId(this, super.getBooleanConfig_3, new sow.s.getBooleanConfig.getBeylaId() {
            @Override
            public void IBeylaIdHelper(sow.ai.getStringConfig result) {
                super.IBeylaIdHelper(result);
                if (result == null) {
                    return;
                }
                switch (result.ICloudConfigListener()) {
                    case 200:
                        hasConfig.this.IBeylaIdHelper(0, 5);
                        hasConfig.this.getLongConfig();
                        break;
                    case 4108:
                        hasConfig.this.getLongConfig();
                        break;
                    case 4109:
                        hasConfig.this.getBooleanConfig_3.forceInitBeylaId = -2;
                        hasConfig.ICloudConfigListener(hasConfig.this);
                        break;
                }
            }
        });
    }

    public final void AppPkgReceiver() {
        IBeylaIdHelper(0, -3);
        getLongConfig();
    }
}
