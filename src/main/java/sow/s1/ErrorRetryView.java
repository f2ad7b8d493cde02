/*
 * Shows an error panel with a retry control inside a lazily inflated stub, and picks either a
 * no-network layout or a generic load-failure layout each time the panel becomes visible.
 * LazyStubView.setVisible inflates the stub and calls onInflated, which binds the child views and
 * sends clicks on the retry text and the retry button to one handler. It then calls
 * onVisibilityChanged, which reads mobile and Wi-Fi state and fills in texts and icons. The
 * showRetry flag set there decides which RetryListener callback a later click fires. Texts and
 * icons come from an optional ErrorViewConfig, with built-in string and drawable resources used
 * when a field is empty or not positive.
 */
package sow.s1;

import sow.l.AppContextHolder;

import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivatix.R;

import sow.by.DeviceEnvUtils;

public class ErrorRetryView extends LazyStubView {

    /**
     * Optional overrides: an empty string or a resource id of zero or below counts as unset, and
     * the getters at the end of the class replace it with a default.
     */
    public static class ErrorViewConfig {
        public String loadErrorText;
        public String errorMessage;
        public String networkErrorText;
        public String requestFailedText;

        public int wirelessIconRes;
        public int commonIconRes;
        public int errorIconRes;

        /**
         * Read only in the generic-failure branch; a null config counts as true.
         */
        public boolean retryIconVisible;
        public int backgroundRes;
    }


    /**
     * The constructor stores this listener in the base class as an OnInflatedListener, and it is
     * cast back to RetryListener where needed, so one object serves both interfaces.
     */
    public interface RetryListener extends OnInflatedListener {
        void onRetryLoad();

        void onRetryClick();

        void onErrorShown();
    }

    public View retryButton;
    public TextView retryText;
    public ImageView retryIcon;
    public ImageView tagIcon;
    public TextView errorMsg;
    public ImageView errorIcon;

    // 当前是否处于无网络状态
    public boolean showRetry;
    public boolean initialized;

    public ErrorViewConfig config;

    /**
     * config may be null; every getter then falls back to its default.
     */
    public ErrorRetryView(View parentView, int stubId, int layoutResId, RetryListener listener, ErrorViewConfig config) {
        super(parentView, stubId, layoutResId, listener);
        this.config = config;
    }

    @Override
    public void onInflated(View view) {
        super.onInflated(view);

        if (initialized) {
            return;
        }

        errorIcon = view.findViewById(R.id.error_icon);
        tagIcon = view.findViewById(R.id.tag_icon);
        errorMsg = view.findViewById(R.id.error_msg);
        retryButton = view.findViewById(R.id.retry_btn);
        // Applied only when positive, so zero keeps the background defined in the layout.
        if (config != null && config.backgroundRes > 0) {
            retryButton.setBackground(ContextCompat.getDrawable(retryButton.getContext(), config.backgroundRes));
        }
        retryIcon = view.findViewById(R.id.retry_icon);
        retryText = view.findViewById(R.id.retry_text);

        // Both views share one handler, so a tap on either one reaches the same callback.
        retryText.setOnClickListener(retryClickListener);
        retryButton.setOnClickListener(retryClickListener);
    }

    /**
     * If the last visible pass found no network (showRetry true), a tap reports onRetryClick;
     * otherwise it reports onRetryLoad.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RetryListener retryListener = (RetryListener) listener;
            if (showRetry) {
                retryListener.onRetryClick();
            } else {
                retryListener.onRetryLoad();
            }
        }
    };

    /**
     * True only when the stub is inflated, currently visible, and the last visible pass took the
     * no-network branch.
     */
    public boolean isRetryShown() {
        return inflatedView != null && inflatedView.getVisibility() == View.VISIBLE && showRetry;
    }

    /**
     * The base implementation is empty, so a data update here only asks the listener to load
     * again, if a listener is set.
     */
    @Override
    public void onDataUpdated() {
        super.onDataUpdated();

        RetryListener retryListener = (RetryListener) listener;
        if (retryListener != null) {
            retryListener.onRetryLoad();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (initialized) {
            return;
        }
        // Only a show rebuilds the content; hiding leaves the texts, icons and showRetry
        // unchanged.
        if (visible) {
            // Network state is read again on every show, so the same panel can switch between the
            // two layouts across calls.
            Pair<Boolean, Boolean> networkStatus = DeviceEnvUtils.getMobileWifiState(AppContextHolder.getContext());
            // 两项都为 false 时按无网络处理
            if (!networkStatus.first && !networkStatus.second) {
                // This branch is the only one that calls onErrorShown, and it does so after the
                // views are filled.
                showRetry = true;

                // The text is rendered as HTML, so it may carry markup; an empty string hides the
                // message view instead of leaving a blank line.
                String errorMessage = this.getRequestFailedText();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMsg.setVisibility(View.GONE);
                } else {
                    errorMsg.setText(Html.fromHtml(errorMessage));
                    errorMsg.setVisibility(View.VISIBLE);
                }
                retryText.setText(this.getNetworkErrorText());


                // Hidden for no network; the other branch can show it again if the config allows.
                if (retryIcon != null) {
                    retryIcon.setVisibility(View.GONE);
                }

                if (errorIcon != null) {
                    if (getErrorIconRes() > 0) {
                        errorIcon.setImageResource(getErrorIconRes());
                        errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        errorIcon.setVisibility(View.GONE);
                    }
                }

                // The tag icon shows the wireless drawable here and the common drawable in the
                // other branch; the null checks let layouts without these views still work.
                if (tagIcon != null) {
                    if (getWirelessIconRes() > 0) {
                        tagIcon.setImageResource(getWirelessIconRes());
                        tagIcon.setVisibility(View.VISIBLE);
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                }

                ((RetryListener) listener).onErrorShown();
            } else {
                // Generic failure: uses the error message and the load-error text, and sends no
                // onErrorShown callback.
                showRetry = false;

                String errorMessage = this.getErrorMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMsg.setVisibility(View.GONE);
                } else {
                    errorMsg.setText(Html.fromHtml(errorMessage));
                    errorMsg.setVisibility(View.VISIBLE);
                }
                retryText.setText(this.getLoadErrorText());

                // This branch only makes the icon visible and never sets it to GONE.
                if (retryIcon != null && this.isRetryIconVisible()) {
                    retryIcon.setVisibility(View.VISIBLE);
                }

                if (errorIcon != null) {
                    if (getErrorIconRes() > 0) {
                        errorIcon.setImageResource(getErrorIconRes());
                        errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        errorIcon.setVisibility(View.GONE);
                    }
                }

                if (tagIcon != null) {
                    if (this.getCommonIconRes() > 0) {
                        tagIcon.setImageResource(this.getCommonIconRes());
                        tagIcon.setVisibility(View.VISIBLE);
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Returns 0 instead of a built-in drawable, so with no configured value the error icon stays
     * hidden in both branches.
     */
    public final int getErrorIconRes() {
        return config != null && config.errorIconRes > 0 ? config.errorIconRes : 0;
    }

    public final boolean isRetryIconVisible() {
        return config == null || config.retryIconVisible;
    }

    /**
     * The string getters share one rule: use the config value if it is non-empty, otherwise load a
     * string resource through the app context; a config with loadErrorText "" gets the resource
     * text.
     */
    public final String getLoadErrorText() {
        return config != null && !TextUtils.isEmpty(config.loadErrorText)
                ? config.loadErrorText
                : AppContextHolder.getContext().getString(R.string.common_load_error_reload);
    }

    public final String getNetworkErrorText() {
        return config != null && !TextUtils.isEmpty(config.networkErrorText)
                ? config.networkErrorText
                : AppContextHolder.getContext().getString(R.string.san_common_load_error_set_network);
    }

    public final String getErrorMessage() {
        return config != null && !TextUtils.isEmpty(config.errorMessage)
                ? config.errorMessage
                : AppContextHolder.getContext().getString(R.string.video_list_item_error_msg);
    }

    public final String getRequestFailedText() {
        return config != null && !TextUtils.isEmpty(config.requestFailedText)
                ? config.requestFailedText
                : AppContextHolder.getContext().getString(R.string.san_request_failed_network_msg);
    }

    /**
     * Unlike getErrorIconRes, the two tag-icon getters fall back to a built-in drawable, so the
     * tag icon has an image even without a config.
     */
    public final int getCommonIconRes() {
        return config != null && config.commonIconRes > 0
                ? config.commonIconRes
                : R.drawable.san_request_failed_common;
    }

    public final int getWirelessIconRes() {
        return config != null && config.wirelessIconRes > 0
                ? config.wirelessIconRes
                : R.drawable.san_request_failed_wireless;
    }
}
