package com.brivatix.offerwall.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page title, an indicator under the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Called when the already selected tab is tapped again.
     */
    public interface getStringConfig {
        void ICloudConfigListener(int position);
    }

    public final LinearLayout tabStrip;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public getStringConfig reselectedListener;
    public int clipPaddingLeft;
    public int selectedPosition;
    public float selectionOffset;
    public int textColor = Color.parseColor("#FF757575");
    public int selectedTextColor = Color.parseColor("#FF191919");
    public int indicatorHeight;
    public int indicatorWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the equal-weight tabs stretch across the full width when they fit.
        setFillViewport(true);
        // Without this, onDraw never runs and the indicator, drawn by this view, is not shown.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        indicatorWidth = dp(24);
        indicatorPaint.setColor(Color.parseColor("#FFFF6A00"));
    }

    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Left padding kept when a selected tab is scrolled into view.
     */
    public void setClipPaddingLeft(int padding) {
        clipPaddingLeft = padding;
    }

    public void setOnTabReselectedListener(getStringConfig listener) {
        reselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // The old pager's listener is removed first, so a pager swap leaves no stale callback.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            tabStrip.removeAllViews();
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 toward position + 1. Example: position 2 with
                // offset 0.5 puts the indicator halfway between tabs 2 and 3.
                selectionOffset = positionOffset;
                selectedPosition = position;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // A settled page has no offset, so the indicator sits centered under the selected
                // tab.
                selectionOffset = 0f;
                updateTabStyles();
                scrollToTab(position, 0f);
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    public void notifyDataSetChanged() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null titles become empty tabs, so tab indexes always match page indexes.
            addTab(i, title == null ? "" : title);
        }
        // The selection is read from the pager after the rebuild, so the styles match the current
        // page.
        selectedPosition = viewPager.getCurrentItem();
        updateTabStyles();
    }

    public final void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(dp(16), 0, dp(16), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager == null) {
                    return;
                }
                // Tapping the current tab fires the reselect listener instead of moving the pager.
                if (viewPager.getCurrentItem() == position) {
                    if (reselectedListener != null) {
                        reselectedListener.ICloudConfigListener(position);
                    }
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the strip.
        tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public final void updateTabStyles() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == selectedPosition;
                tab.setTextColor(selected ? selectedTextColor : textColor);
                tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
                tab.setSelected(selected);
            }
        }
    }

    public final void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        View tab = tabStrip.getChildAt(position);
        // Example: tab left 400, width 200, offset 0.25 and padding 32 give 400 + 50 - 32 = 418.
        // The max(0, ...) stops scrolling past the start.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - clipPaddingLeft;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the strip is empty or the position is beyond the tabs, e.g.
        // before the tabs are rebuilt.
        if (tabStrip.getChildCount() == 0 || selectedPosition >= tabStrip.getChildCount()) {
            return;
        }
        View current = tabStrip.getChildAt(selectedPosition);
        float center = current.getLeft() + current.getWidth() / 2f;
        if (selectionOffset > 0f && selectedPosition < tabStrip.getChildCount() - 1) {
            View next = tabStrip.getChildAt(selectedPosition + 1);
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // Moves the center linearly toward the next tab's center. Example: centers 100 and 300
            // at offset 0.25 give 150.
            center = center + (nextCenter - center) * selectionOffset;
        }
        float bottom = getHeight();
        // The indicator is indicatorWidth px wide, centered on that point, and sits on the bottom
        // edge.
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight,
                center + indicatorWidth / 2f, bottom, indicatorPaint);
    }
}
