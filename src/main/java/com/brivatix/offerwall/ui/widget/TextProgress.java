/*
 * Draws a horizontal progress bar whose centred label shows a download-and-install state for one
 * app offer, and turns clicks into start, pause or resume calls plus a numeric callback. Binding
 * through createDownloadHelper or bindInfo resets the view, stores package, URL, version and size,
 * registers a package-added receiver and computes the state with refreshState. setProgress moves
 * the state to COMPLETED at 100 and PROCESSING otherwise. onDraw renders the label and records the
 * drawn state in cachedState, which the click handler reads later; detaching calls destroy, which
 * clears the binding and unregisters the receiver.
 */
package com.brivatix.offerwall.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.brivatix.R;

import sow.ai.OfferDownloadRequest;
import sow.bw.OfferwallStateStore;
import sow.bw.FileSizeFormatter;
import sow.bw.AppInstallStatus;
import sow.h.Logger;
import sow.y.ThreeArgCallback;

/**
 * 带状态文字的进度条
 */
public class TextProgress extends ProgressBar implements OfferDownloadRequest.DownloadProgressView {
    public Paint textPaint;
    public Paint bitmapPaint;
    /*
    --------------控制器---------------
     */
    public OnStateClickListener onStateClickListener;

    /*
    --------------初始化参数---------------
     */
    public boolean showProgressText = true;
    public int textSize = 20;
    public int textColor = getContext().getResources().getColor(R.color.san_color_191919);
    public boolean showSize = false;
    public String countDownTimeText;

    /*
    --------------创建时固定的---------------
     */
    public String url;
    public String packName;
    public sow.y.DownloadButtonState state = sow.y.DownloadButtonState.NORMAL;
    /**
     * 最后一次绘制时的状态, set by getDisplayText and by setProcessing; triggerCallback chooses its callback
     * from this rather than from state.
     */
    public sow.y.DownloadButtonState cachedState;
    public BroadcastReceiver packageReceiver;
    public boolean created;
    public int versionCode;
    public long fileSize;
    public String personalText;
    public boolean installPending;

    /**
     * Guards unregisterPackageReceiver so the receiver is only unregistered after a registration
     * attempt.
     */
    public boolean receiverRegistered;     //标记

    /**
     * Receives (type, isResume, fromUser): types 1, 2 and 4 come from clicks in triggerCallback,
     * type 3 from the package-added receiver.
     */
    public ThreeArgCallback<Integer, Boolean, Boolean> clickCallback;

    public TextProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        initListeners();
    }

    public TextProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initListeners();
    }

    /**
     * Skips initAttributes, so the field defaults stay: textSize 20 px, percent text shown, size
     * display off.
     */
    public TextProgress(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        initListeners();
    }

    /**
     * Also caches the current state as a side effect, so every draw updates what the next click
     * reports.
     */
    private String getDisplayText() {
        cachedState = this.state;
        // The countdown is appended to the installed label only when it is non-empty and not "0".
        if (state == sow.y.DownloadButtonState.INSTALLED && !TextUtils.isEmpty(countDownTimeText) && !"0".equals(countDownTimeText)) {
            return getContext().getString(state.getResId()) + " " + countDownTimeText;
        } else if (state == sow.y.DownloadButtonState.PROCESSING) {
            // In PROCESSING either flag yields a percent such as "37%"; only with both flags off
            // is the state's own string shown.
            if (showSize) {
                return getProgress() + "%";
            } else if (showProgressText) {
                return getProgress() + "%";
            } else {
                return String.format(getContext().getString(state.getResId()));
            }
        } else if (showSize && state == sow.y.DownloadButtonState.NORMAL) {
            // If formatting the size throws, control falls through to the personal text or state
            // string below.
            try {
                return FileSizeFormatter.format(fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Personal text overrides the label only in NORMAL and H5; an empty or null value falls
        // back to the state's resource string.
        if ((state == sow.y.DownloadButtonState.NORMAL || state == sow.y.DownloadButtonState.H5) && !TextUtils.isEmpty(personalText)) {
            return personalText;
        }
        return getContext().getString(state.getResId());
    }

    private void setState(sow.y.DownloadButtonState state) {
        Logger.d("TextProgress", "setState  " + state + "  pkName " + packName);
        this.state = state;
        invalidate();
    }

    /**
     * Does nothing until createDownloadHelper has set created, so calls from attach or focus
     * events before binding are ignored.
     */
    public final void refreshState() {
        if (!created) {
            return;
        }
        // 先判断是否已安装
        int installStatus = AppInstallStatus.getInstallStatus(getContext(), packName, versionCode);
        // Install status 1 wins over any download state; status 2 is used only further down to
        // offer an update.
        if (installStatus == 1) {
            setState(sow.y.DownloadButtonState.INSTALLED);
            return;
        }

        // Without a URL there is nothing to download, so the button stays in NORMAL.
        if (TextUtils.isEmpty(url)) {
            setState(sow.y.DownloadButtonState.NORMAL);
            return;
        }

        OfferwallStateStore.getDownloadStatus(url);
        int downloadStatus = -1;
        setState(sow.y.DownloadButtonState.fromInt(downloadStatus));

        // UPDATE replaces NORMAL or COMPLETED only when the installed app reported status 2.
        if ((downloadStatus == sow.y.DownloadButtonState.NORMAL.toInt() || downloadStatus == sow.y.DownloadButtonState.COMPLETED.toInt())) {
            // 未开始或下载完成时，检查结果为 2 则显示为可更新状态
            if (installStatus == 2) {
                setState(sow.y.DownloadButtonState.UPDATE);
            }
        }
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressStyle);
        // With no styled attributes the field defaults are kept unchanged.
        if (ta == null) {
            return;
        }

        showProgressText = ta.getBoolean(R.styleable.TextProgressStyle_ow_showProTx, true);
        textSize = getResources().getDimensionPixelSize(R.dimen.san_common_dimens_14dp);
        textSize = ta.getDimensionPixelSize(R.styleable.TextProgressStyle_ow_textSize, textSize);
        showSize = ta.getBoolean(R.styleable.TextProgressStyle_ow_isShowSize, false);
        // Size display forces the 10dp text size, overriding any ow_textSize from XML.
        if (showSize) {
            textSize = getResources().getDimensionPixelSize(R.dimen.san_common_dimens_10dp);
        }
        ta.recycle();
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the switch, so the callback sees the state cached at the last draw,
                // not any change the listener makes.
                triggerCallback();
                switch (state) {
                    case COMPLETED:
                    case INSTALLED:
                    case NORMAL:
                    case H5:
                    case UPDATE:
                        if (onStateClickListener != null) {
                            onStateClickListener.start();
                        }
                        break;
                    case PROCESSING:
                        if (onStateClickListener != null) {
                            onStateClickListener.pause();
                        }
                        break;
                    case AUTO_PAUSE:
                    case USER_PAUSE:
                    case MOBILE_PAUSE:
                        if (onStateClickListener != null) {
                            onStateClickListener.resume();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Package-added intents carry data like "package:com.example.app"; stripping the
                // scheme leaves the bare package name to compare with packName.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    try {
                        String packageName = intent.getDataString().replace("package:", "");
                        Logger.d("qzx+++++++", "packageName=" + packageName + "packName=" + packName);
                        // Only the bound package triggers type 3 and a state refresh; exceptions
                        // such as a missing data string are swallowed.
                        if (!TextUtils.isEmpty(packageName) && packageName.equals(packName)) {
                            notifyCallback(3, false, false);
                            installPending = false;
                            refreshState();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
    }

    public final void registerPackageReceiver() {
        try {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            // Registered on the view's context, so it must be unregistered through the same
            // context in unregisterPackageReceiver.
            getContext().registerReceiver(packageReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    public final void unregisterPackageReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            // The flag check avoids unregistering a receiver that is not registered, which Android
            // rejects with an exception.
            getContext().unregisterReceiver(packageReceiver);
        }
    }

    public final void drawText(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setFakeBoldText(true);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: top is negative, so with height 100, top -20 and bottom 5
        // the baseline is (100 - 5 + 20) / 2 = 57.5.
        float baseLineY = (getHeight() - fm.bottom - fm.top) / 2f;
        canvas.drawText(getDisplayText(), getWidth() / 2f, baseLineY, textPaint);
    }

    public final void drawTextWithIcon(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();

            bitmapPaint.setTextAlign(Paint.Align.CENTER);
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setFakeBoldText(true);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseLineY = (getHeight() - fm.bottom - fm.top) / 2f;
        String str = getDisplayText();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.offerwall_download);
        float allW = textPaint.measureText(str) + bmp.getWidth();
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        // Icon and text are centred as one block: width 200, text 60 and icon 20 give allW 80, so
        // the icon spans 60 to 80.
        int left = (int) ((getWidth() - allW) / 2);
        int top = (getHeight() - bmp.getHeight()) / 2;
        Rect rect2 = new Rect(left, top, left + bmp.getWidth(), top + bmp.getHeight());
        Logger.d("TextProgress", " allW " + allW + "  w " + getWidth() + " picW  " + bmp.getWidth() + " left " + left);
        canvas.drawBitmap(bmp, rect, rect2, bitmapPaint);
        // 文字右移半个图标宽度，与图标一起居中
        canvas.drawText(str, getWidth() / 2f + bmp.getWidth() / 2 + 2, baseLineY, textPaint);

    }

    /**
     * Only NORMAL, USER_PAUSE, COMPLETED and INSTALLED produce a callback; PROCESSING and other
     * states send nothing.
     */
    public final void triggerCallback() {
        if (cachedState == sow.y.DownloadButtonState.NORMAL) {
            notifyCallback(1, true, false);
        } else if (cachedState == sow.y.DownloadButtonState.USER_PAUSE) {
            notifyCallback(1, true, true);
        } else if (cachedState == sow.y.DownloadButtonState.COMPLETED) {
            notifyCallback(2, true, false);
        } else if (cachedState == sow.y.DownloadButtonState.INSTALLED) {
            notifyCallback(4, true, false);
        }
    }

    public final void notifyCallback(int type, boolean isResume, boolean fromUser) {
        if (clickCallback != null) {
            clickCallback.onCallback(type, isResume, fromUser);
        }
    }

    @Override
    public void createDownloadHelper(String packName, String url, int versionCode,
                                     long fileSize, String personalStr) {
        Logger.d("TextProgress", " isShow size  " + showSize + " personalStr " + personalStr);
        Logger.d("TextProgress", "createDownHelper-----------");
        // Resets all bound fields and unregisters any earlier receiver first, so rebinding a
        // reused view does not leave a second registration.
        destroy();
        // Must be set before refreshState below, which returns early while created is false.
        this.created = true;
        this.personalText = personalStr;
        this.fileSize = fileSize;
        this.versionCode = versionCode;
        this.packName = packName;
        this.url = url;
        registerPackageReceiver();
        refreshState();
    }

    @Override
    public void bindInfo(sow.ai.AdConfig infoBean) {
        if (infoBean != null && infoBean.productInfo != null) {
            // An empty version string becomes 0; a non-numeric one makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            createDownloadHelper(infoBean.getPackageName(),
                    infoBean.gpUrl,
                    TextUtils.isEmpty(infoBean.productInfo.versionCode) ? 0 : Integer.parseInt(infoBean.productInfo.versionCode),
                    infoBean.productInfo.appSize, "");
        } else {
            Logger.e("TextProgress", "#createDownHelper return for infoBean is null");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        destroy();
    }

    public void destroy() {
        Logger.d("TextProgress", " destory----------------------");
        // setProgress(101) sets state to PROCESSING, and ProgressBar clamps the value to its
        // maximum; the state reset below must follow it to end in NORMAL.
        setProgress(101);
        url = null;
        packName = null;
        state = sow.y.DownloadButtonState.NORMAL;
        fileSize = 0;
        versionCode = 0;
        personalText = null;
        created = false;

        unregisterPackageReceiver();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == sow.y.DownloadButtonState.H5)
            return;

        // After a detach destroy has cleared packName, so a reattached view only refreshes once it
        // is bound again.
        if (!TextUtils.isEmpty(packName)) {
            refreshState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (state == sow.y.DownloadButtonState.H5)
            return;

        // Regaining focus, for example after returning from an installer, re-reads install and
        // download status.
        if (hasWindowFocus && !TextUtils.isEmpty(packName)) {
            refreshState();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon variant is used only for the size label in NORMAL; every other case draws plain
        // centred text.
        if (showSize && state == sow.y.DownloadButtonState.NORMAL) {
            drawTextWithIcon(canvas);
        } else {
            drawText(canvas);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Any value other than exactly 100, including 101 from destroy, marks the download as
        // PROCESSING.
        if (progress == 100) {
            state = sow.y.DownloadButtonState.COMPLETED;
        } else {
            state = sow.y.DownloadButtonState.PROCESSING;
        }

        if (state == sow.y.DownloadButtonState.COMPLETED) {
            progress = 100;
        }
        super.setProgress(progress);
    }


    public sow.y.DownloadButtonState getState() {
        return state;
    }

    /**
     * Forces COMPLETED and redraws through setState, which also logs the change.
     */
    public void setEnabale() {
        state = sow.y.DownloadButtonState.COMPLETED;
        setState(state);
    }

    public void setOnStateClickListener(OnStateClickListener mOnStateClickListener) {
        this.onStateClickListener = mOnStateClickListener;
    }

    public void setAutoDown(boolean isAutoDown) {

    }

    public void setClickCallback(ThreeArgCallback<Integer, Boolean, Boolean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Changes only cachedState, so a click before the next draw sends no callback, since
     * triggerCallback ignores PROCESSING.
     */
    public void setProcessing(String url) {
        cachedState = sow.y.DownloadButtonState.PROCESSING;
    }

    /**
     * Does not invalidate; the new colour appears on the next draw.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCountDownTimeText(String countDownTimeText) {
        this.countDownTimeText = countDownTimeText;
        invalidate();
    }

    /**
     * Called from the click handler: start for COMPLETED, INSTALLED, NORMAL, H5 and UPDATE, pause
     * for PROCESSING, resume for the three pause states.
     */
    public interface OnStateClickListener {
        void start();

        void pause();

        void resume();
    }
}
