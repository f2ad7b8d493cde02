package sow.by;

import android.view.View;
import android.view.ViewGroup;

public class ViewMarginUtils {
    /**
     * Applies a pending top margin (px) to a view inflated from a ViewStub.
     */
    public static void setTopMargin(View view, int topMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again makes the view request a new layout, so the changed margin
        // takes effect.
        view.setLayoutParams(params);
    }
}
