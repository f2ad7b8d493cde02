/*
 * Wraps a ViewStub that is inflated the first time it is made visible; after that the inflated
 * view is switched between VISIBLE and GONE. setVisible drives the flow: inflate once, call
 * onInflated, then set visibility and call onVisibilityChanged, which subclasses override. A top
 * margin set through setPendingState before inflation is stored and applied when inflation
 * happens.
 */
package sow.s1;

import android.view.View;
import android.view.ViewStub;

import sow.by.ViewMarginUtils;

/**
 * 按需通过 ViewStub 加载的占位视图
 **/
public class LazyStubView {

    public final View parentView;

    public final int stubId;

    public final int layoutResId;

    public View inflatedView;

    public OnInflatedListener listener;

    /**
     * Top margin to apply to the inflated view; 0 means none is applied at inflation.
     */
    public int pendingState = 0;

    public LazyStubView(View parentView, int stubId, int layoutResId, OnInflatedListener listener) {
        this.parentView = parentView;
        this.stubId = stubId;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    /**
     * setVisible(false) before inflation does nothing. Inflation needs a positive stubId and
     * layoutResId and a stub still present in the parent. inflatedView is assigned before
     * onInflated runs so subclasses can use it.
     */
    public void setVisible(boolean visible) {
        if (visible && inflatedView == null && parentView != null && stubId > 0) {
            ViewStub stub = parentView.findViewById(stubId);
            if (layoutResId > 0 && stub != null) {
                stub.setLayoutResource(layoutResId);
                inflatedView = stub.inflate();
                onInflated(inflatedView);
            }
        }

        if (inflatedView != null) {
            inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
            onVisibilityChanged(visible);
        }
    }

    /**
     * Before inflation the value is only stored; onInflated applies it later.
     */
    public void setPendingState(int state) {
        pendingState = state;
        if (inflatedView != null) {
            ViewMarginUtils.setTopMargin(inflatedView, state);
        }
    }

    public boolean isVisible() {
        return inflatedView != null && inflatedView.getVisibility() == View.VISIBLE;
    }

    public void onDataUpdated() {

    }

    /**
     * setVisible passes inflatedView as view, so the margin and the listener act on the same view.
     */
    public void onInflated(View view) {
        if (pendingState != 0) {
            ViewMarginUtils.setTopMargin(inflatedView, pendingState);
        }

        if (listener != null) {
            listener.onInflated(view);
        }
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public interface OnInflatedListener {
        void onInflated(View view);
    }

}
