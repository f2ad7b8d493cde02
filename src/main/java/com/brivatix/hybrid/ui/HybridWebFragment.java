package com.brivatix.hybrid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivatix.R;
import com.brivatix.hybrid.webview.HybridWebView;

import org.json.JSONObject;

import sow.h.Logger;

/**
 * Child web fragment of a hybrid page: shows the page's HybridWebView and loads the url of the config in its
 * arguments ("INTENT_TAG_CONFIG"). Loading the url is the page opening ("js_open"), except in a re-created page.
 */
public class HybridWebFragment extends Fragment implements sow.bh.HybridChildFragment {
    public static final String KEY_CONFIG = "INTENT_TAG_CONFIG";
    private static final String TAG = "HybridWebFragment";

    private HybridWebView hybridWebView;
    private boolean loaded;

    /**
     * The view is held only in a field, not in the arguments. After the fragment is re-created by
     * the system it is null, and the container stays empty.
     */
    public static HybridWebFragment newInstance(HybridWebView view) {
        HybridWebFragment fragment = new HybridWebFragment();
        fragment.hybridWebView = view;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hybrid_web_fragment, container, false);
        if (hybridWebView != null && !hybridWebView.isDestroyed()) {
            // A pooled view may still sit in a previous parent. Adding a view that already has a
            // parent throws IllegalStateException.
            if (hybridWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView);
            }
            ((ViewGroup) root.findViewById(R.id.hybrid_web_container)).addView(hybridWebView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loaded keeps the url from loading again when only the view is re-created, e.g. when
        // coming back from the back stack.
        if (hybridWebView == null || hybridWebView.isDestroyed() || loaded) {
            return;
        }
        sow.ao.HybridPageConfig config = getArguments() == null ? null
                : (sow.ao.HybridPageConfig) getArguments().getParcelable(KEY_CONFIG);
        String url = config == null ? null : config.getUrl();
        // Set before the empty check, so an empty url is logged only once.
        loaded = true;
        if (TextUtils.isEmpty(url)) {
            // the launcher has already reported the missing url ("js_show_fail")
            Logger.w(TAG, "page url is empty");
            return;
        }
        hybridWebView.loadUrl(url);
        // Only a re-created HybridBaseFragment parent skips the post, since its page was already
        // reported open. Any other parent always posts.
        if (!(getParentFragment() instanceof HybridBaseFragment && ((HybridBaseFragment) getParentFragment()).recreated)) {
            sow.bt.SdkEventBus.getInstance().post("js_open", url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hybridWebView != null) {
            hybridWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Only detached, not destroyed, so the same view can be added again in onCreateView.
        if (hybridWebView != null && hybridWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverActivityResult(requestCode, resultCode, data);
    }

    /** An activity result reaches the page as the native event "activity_result". */
    @Override
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes reach the page, never the result Intent's extras. Example payload:
        // {"requestCode":5,"resultCode":-1}.
        if (hybridWebView == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
            hybridWebView.sendNativeEvent("activity_result", json.toString());
        } catch (Exception ignored) {
        }
    }

    public HybridWebView getHybridWebView() {
        return hybridWebView;
    }
}
