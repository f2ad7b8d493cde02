/*
 * JSON response helpers for the hybrid bridge. They also find the hybrid web view for a context,
 * through a BaseHybridActivity or through a HybridBaseFragment found by its tag.
 */
package sow.ab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivatix.hybrid.ui.BaseHybridActivity;
import com.brivatix.hybrid.ui.HybridBaseFragment;
import com.brivatix.hybrid.webview.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 与 Hybrid 页面相关工具方法
 */
public class HybridPageUtils {
    public static JSONObject newResponse(String code) {
        JSONObject rsp = new JSONObject();
        // A JSONException is swallowed, so callers always get an object, which may lack the field.
        try {
            rsp.put("responseCode", code);
        } catch (JSONException e) {
        }
        return rsp;
    }

    public static JSONObject newErrorResponse(String code, Exception e) {
        JSONObject rsp = new JSONObject();
        try {
            rsp.put("responseCode", code);
            // toString gives the exception class and its message. A null e throws
            // NullPointerException, which is not caught here.
            rsp.put("exception", e.toString());
        } catch (JSONException ex) {
        }
        return rsp;
    }

    public static HybridWebView findHybridWebView(Context context) {
        sow.bh.HybridActivityHelper activityHelper = null;
        try {
            // The activity is checked first; the fragment lookup then runs twice, once to test and
            // once to cast.
            if (context instanceof BaseHybridActivity) {
                activityHelper = ((BaseHybridActivity) context).getHybridActivityHelper();
            } else if (findHybridFragment(context) instanceof HybridBaseFragment) {
                activityHelper = ((HybridBaseFragment) findHybridFragment(context)).getHybridActivityHelper();
            }

            if (activityHelper == null) {
                return null;
            }

            // Any exception along the way is printed and turns into null, as does a context with
            // neither kind of helper.
            return activityHelper.getOrCreateWebView();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Fragment findHybridFragment(Context context) {
        Fragment fragment = null;
        try {
            // Contexts that are not FragmentActivity yield null without touching a fragment
            // manager.
            if (!(context instanceof FragmentActivity)) {
                return fragment;
            }
            fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(HybridBaseFragment.TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
