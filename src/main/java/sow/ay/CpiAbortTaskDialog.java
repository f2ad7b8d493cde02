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
import sow.bw.ShumengIdAndClickGuard;
import sow.bw.CpiTaskStateStore;

/**
 * 取消、或者确认关闭时候，所弹出来的 dialog
 */
public class CpiAbortTaskDialog extends CpiTaskDialog {

    public static final String DIALOG_TAG;

    public ImageView iconView;
    public TextView coinView;
    public TextView titleView;
    public TextView tipView;
    public TextView confirmView;
    public WebView bannerWebView;

    static {
        // Fragment tag used by showIn(Context) for this dialog.
        DIALOG_TAG = CpiAbortTaskDialog.class.getSimpleName();
    }

    public static CpiAbortTaskDialog newInstance() {
        return new CpiAbortTaskDialog();
    }

    /**
     * Static entry so the reward callback can re-bind the texts after it changes the state.
     */
    public static void refreshState(CpiAbortTaskDialog dialog) {
        dialog.bindState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.offerwall_cpi_abort_task_dialog;
    }

    @Override
    public void bindViews(View rootView) {
        iconView = rootView.findViewById(R.id.iv_icon);
        coinView = rootView.findViewById(R.id.tv_coin);
        titleView = rootView.findViewById(R.id.tv_title);
        tipView = rootView.findViewById(R.id.tv_tip);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        bannerWebView = rootView.findViewById(R.id.web_banner_view);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        confirmView.setOnClickListener(this);
        initDialog();
    }

    @Override
    public void refreshViews() {
        // Without data the views keep their layout defaults.
        if (super.taskData == null) {
            return;
        }
        coinView.setText(super.taskData.coinText);
        bindState();
        // The banner WebView is set up in initDialog but is always hidden here.
        bannerWebView.setVisibility(View.GONE);
    }

    @Override
    public void showIn(Context context) {
        showIn(context, DIALOG_TAG);
    }

    @Override
    public void onClick(View v) {
        // A tap that follows the previous one too quickly is dropped, so the confirm action cannot
        // run twice.
        if (ShumengIdAndClickGuard.isFastDoubleClick()) {
            return;
        }
        // Close counts as a negative choice, so in state -1 it opens the abort confirmation. The
        // dialog is dismissed in every state.
        if (v.getId() == R.id.iv_close) {
            onCloseClick();
            dismissSafely();
        } else if (v.getId() == R.id.tv_confirm) {
            onChoice(true);
        }
    }

    @Override
    public void onCloseClick() {
        onChoice(false);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void initDialog() {
        bannerWebView.setBackgroundColor(getResources().getColor(R.color.san_transparent));
        bannerWebView.setWebChromeClient(new WebChromeClient());
        bannerWebView.setWebViewClient(new WebViewClient() {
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
        bannerWebView.getSettings().setJavaScriptEnabled(true);
        bannerWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        bannerWebView.getSettings().setSaveFormData(true);
        bannerWebView.getSettings().setUseWideViewPort(true);
        bannerWebView.getSettings().setBuiltInZoomControls(false); /** false 表示不允许webview支持缩放 */
        bannerWebView.getSettings().setSupportZoom(false);
        bannerWebView.getSettings().setDisplayZoomControls(false); /** 不显示webview缩放按钮 */
        bannerWebView.getSettings().setLoadWithOverviewMode(true);

        bannerWebView.getSettings().setDomStorageEnabled(true);
    }

    public final void bindState() {
        String tagName = "";
        String taskId = "";
        // Texts follow the state: -2 open and add, -1 abort, 0 retry, 100 open failed. Any other
        // state keeps the layout texts and reports an empty tag.
        switch (super.taskData.state) {
            case -2:
                titleView.setText(R.string.offerwall_cpi_task_open_and_add_1);
                tipView.setText(R.string.offerwall_cpi_task_open_and_add_4);
                confirmView.setText(R.string.common_operate_ok);
                tagName = "close";
                break;
            case -1:
                titleView.setText(R.string.offerwall_cpi_task_abort_tip);
                confirmView.setText(R.string.offerwall_cpi_task_confirm);
                tagName = "lose";
                // For -1 the event's task-id column carries the download stage name, not the task
                // id.
                taskId = getDownloadStateName();
                break;
            case 0:
                titleView.setText(R.string.offerwall_cpi_task_open_and_add_2);
                tipView.setText(R.string.offerwall_cpi_task_open_and_add_3);
                confirmView.setText(R.string.san_common_operate_retry);
                tagName = "retry";
                break;
            case 100:
                titleView.setText(R.string.offerwall_open_fail);
                tipView.setText("");
                confirmView.setText(R.string.offerwall_cpi_task_confirm);
                tagName = "retry";
                break;
        }

        sow.l.EventReporter.reportCpiDetail(
                "event_show",
                tagName,
                super.taskData.taskId,
                super.taskData.page,
                taskId,
                super.taskData.coinText,
                "",
                super.taskData.packageName
        );
        // States -1 and 100 show the icon and coin. Every other state shows the tip instead.
        setTipVisible(super.taskData.state != -1 && super.taskData.state != 100);
    }

    public final String getDownloadStateName() {
        // Maps the stored download state of the package to a stage name: -2 retry, 1 download, 2
        // install, 3 or 4 open, anything else empty.
        switch (CpiTaskStateStore.getTaskState(super.taskData.packageName)) {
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

    public final void setTipVisible(boolean visible) {
        if (visible) {
            iconView.setVisibility(View.GONE);
            coinView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            coinView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onChoice(boolean confirmed) {
        String tagName = "";
        String taskId = "";
        String status = "";
        switch (super.taskData.state) {
            // State -2 runs the same action whether the user confirmed or cancelled.
            case -2:
                if (super.taskData.actionListener != null) {
                    super.taskData.actionListener
                            .onAction(confirmView, super.taskData.state);
                } else {
                    closeAndReport();
                }
                tagName = "close";
                break;
            case -1:
                tagName = "lose";
                taskId = getDownloadStateName();
                status = confirmed ? "true" : "false";
                if (confirmed) {
                    if (super.taskData.actionListener != null) {
                        super.taskData.actionListener
                                .onAction(confirmView, super.taskData.state);
                    } else {
                        continueDownload();
                    }
                } else {
                    // Cancelling an abort goes to a second confirmation instead of closing
                    // directly.
                    showAbortConfirm();
                }
                break;
            case 0:
                tagName = "retry";
                // Cancelling in state 0 only reports the click; the dialog stays open.
                if (confirmed) {
                    // With no network this returns before the click event is reported.
                    if (!DeviceEnvUtils.isNetworkConnected(getContext())) {
                        sow.s1.MainThreadToast.show(R.string.network_connect_failure, 1);
                        return;
                    }
                    if (super.taskData.actionListener != null) {
                        super.taskData.actionListener.onAction(confirmView, super.taskData.state);
                    } else {
                        claimReward();
                    }
                }
                break;
            case 100:
                tagName = "retry";
                // State 100 closes on either choice.
                dismissSafely();
                break;
        }

        sow.l.EventReporter.reportCpiDetail(
                "event_click",
                tagName,
                super.taskData.taskId,
                super.taskData.page,
                taskId,
                super.taskData.coinText,
                status,
                super.taskData.packageName
        );
    }

    public final void continueDownload() {
        if (super.taskData == null) {
            return;
        }
        // Without a task object nothing happens and the dialog stays open.
        if (super.taskData.task != null) {
            // Type 1, code -1: the user went on and the download started.
            reportResult(1, -1);
            // This TextProgress is never added to a view; it is only used to bind the offer and
            // call setProcessing with its gpUrl.
            TextProgress progressBar = new TextProgress(getContext());
            progressBar.bindInfo(super.taskData.offer);
            progressBar.setProcessing(super.taskData.offer.gpUrl);
            dismissSafely();
        }
    }

    public final void showAbortConfirm() {
        // The confirmation receives the same data object and the same host context, and it is
        // shown before this dialog is dismissed.
        sow.ay.CpiAbortConfirmDialog.newInstance().setData(super.taskData)
                .showIn(super.hostContext, sow.ay.CpiAbortConfirmDialog.class.getSimpleName());
        dismissSafely();
    }

    public final void claimReward() {
        // 200 means the reward was granted: report code 5 and close. 4108 closes without a report.
        // 4109 switches to state -2 in place. A null result or any other code leaves the dialog as
        // it is.
        sow.s.CpiTaskStatusUploader.claimReward(this, super.taskData, new sow.s.CpiTaskStatusUploader.TaskStatusCallback() {
            @Override
            public void onResult(sow.ai.GatewayResult result) {
                super.onResult(result);
                if (result == null) {
                    return;
                }
                switch (result.getResultCode()) {
                    case 200:
                        CpiAbortTaskDialog.this.reportResult(0, 5);
                        CpiAbortTaskDialog.this.dismissSafely();
                        break;
                    case 4108:
                        CpiAbortTaskDialog.this.dismissSafely();
                        break;
                    case 4109:
                        // This changes the shared data object, so any later dialog holding the
                        // same data also sees -2.
                        CpiAbortTaskDialog.this.taskData.state = -2;
                        CpiAbortTaskDialog.refreshState(CpiAbortTaskDialog.this);
                        break;
                }
            }
        });
    }

    public final void closeAndReport() {
        // Type 0, code -3: the task ended and the dialog was closed.
        reportResult(0, -3);
        dismissSafely();
    }
}
