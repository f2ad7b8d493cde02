package com.brivatix.hybrid.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivatix.R;

/**
 * Fragment of a hybrid page. It reads the page config from its arguments ("INTENT_TAG_CONFIG"), creates the page
 * helper {@link sow.o0.HybridFragmentHelper} and forwards its lifecycle to it. Hosts add it with the tag
 * {@link #TAG} (the bridge actions find the page by that tag when the host is not a BaseHybridActivity).
 * Closing the page posts "js_close".
 */
public class HybridBaseFragment extends Fragment {
    public static final String TAG = "HybridBaseFragment";
    public static final String KEY_CONFIG = "INTENT_TAG_CONFIG";

    private sow.o0.HybridFragmentHelper helper;
    private sow.ao.HybridPageConfig config;
    /** Re-created from saved state (e.g. a configuration change): its page was already reported open. */
    boolean recreated;

    public static HybridBaseFragment newInstance(sow.ao.HybridPageConfig config) {
        HybridBaseFragment fragment = new HybridBaseFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page helper (null when the fragment has no config or no url). */
    public sow.bh.HybridActivityHelper getHybridActivityHelper() {
        return helper;
    }

    /** True while the page has a view: the host should pass back keys to {@link #onKeyDown}. */
    public boolean needInterruptBackKey() {
        return helper != null && helper.webView != null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return helper != null && helper.handleKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any saved state means a re-creation. Child web fragments read this flag to skip a second
        // "js_open".
        recreated = savedInstanceState != null;
        config = getArguments() == null ? null
                : (sow.ao.HybridPageConfig) getArguments().getParcelable(KEY_CONFIG);
        // No helper without a url. Every lifecycle forward below checks helper for null, so such a
        // page stays inert.
        if (config != null && !android.text.TextUtils.isEmpty(config.getUrl())) {
            helper = new sow.o0.HybridFragmentHelper(this, config);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hybrid_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (helper == null) {
            if (config == null) { // an empty url: the launcher has already reported it
                sow.bt.SdkEventBus.getInstance().post("js_show_fail", "no page config");
            }
            return;
        }
        // The style is applied on each view creation, after the helper has built the page.
        helper.onPageCreate(savedInstanceState);
        applyStyle();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (helper != null) {
            helper.onPageStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null) {
            helper.onPageResume();
        }
    }

    @Override
    public void onPause() {
        // Pause and stop reach the helper before super, the reverse of start and resume, which run
        // after super.
        if (helper != null) {
            helper.onPagePause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (helper != null) {
            helper.onPageStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (helper != null) {
            helper.onPageDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Read before super.onDestroy. A configuration change re-creates the page, so it is not
        // reported as closed.
        boolean changingConfig = getActivity() != null && getActivity().isChangingConfigurations();
        if (helper != null) {
            helper.onPageDestroy();
            // Cleared so key, result and intent forwards arriving after destroy do nothing.
            helper = null;
        }
        super.onDestroy();
        if (!changingConfig) {
            // Posted once per real close, after the helper has been released.
            sow.bt.SdkEventBus.getInstance().post("js_close", "destroy");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Passes the host's new intent to the page helper. */
    public void onNewIntent(Intent intent) {
        if (helper != null) {
            helper.onNewIntent(intent);
        }
    }

    /** Applies the style flags of the page config: titlebar hide, immersive. */
    private void applyStyle() {
        Activity activity = getActivity();
        if (activity == null || config == null) {
            return;
        }
        if (config.hasStyle(sow.ao.HybridPageConfig.STYLE_TITLEBAR_HIDE)) {
            // Only the framework action bar is hidden. A host without one gets null here and is
            // skipped.
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        // setStatusBarColor needs API 21. The layout flags let content draw under the now
        // transparent status bar.
        if (config.hasStyle(sow.ao.HybridPageConfig.STYLE_IMMERSIVE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = activity.getWindow().getDecorView();
            // OR-ed onto the current flags, so system UI flags already set by the host are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
