package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;

import java.util.List;

/**
 * A horizontally scrolling row of text tabs. Tapping a tab selects it and reports the selection
 * through the page change listener, as a pager indicator would.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int selectedPosition = -1;
    private int textColor;
    private int selectedTextColor;
    private int selectedTabBackground;
    private int tabPaddingLeftRight;
    private int tabMarginLeft;
    private int tabMarginRight;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textColor = getResources().getColor(R.color.toolbar_tab_text);
        selectedTextColor = getResources().getColor(R.color.toolbar_tab_selected);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Replaces the tabs; the tab chosen before (setSelectedPosition), else the first, is selected
     * without notifying the listener.
     */
    public void setTabList(List<String> tabs) {
        int chosen = selectedPosition;
        tabsContainer.removeAllViews();
        selectedPosition = -1;
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
        if (!tabs.isEmpty()) {
            selectedPosition = chosen >= 0 && chosen < tabs.size() ? chosen : 0;
            updateTabStyles();
        }
    }

    /**
     * Selects a tab, scrolls it into view and tells the listener when the selection changed. A
     * position beyond the tabs is kept for the tabs that setTabList puts in next.
     */
    public void setSelectedPosition(int position) {
        if (position >= tabsContainer.getChildCount()) {
            selectedPosition = position;
            return;
        }
        if (position < 0 || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        updateTabStyles();
        final View tab = tabsContainer.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    /**
     * @param resId drawable behind the selected tab, 0 for none
     */
    public void setSelectedTabBackground(int resId) {
        this.selectedTabBackground = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        this.tabPaddingLeftRight = px;
        updateTabStyles();
    }

    public void setTabMargins(int left, int right) {
        this.tabMarginLeft = left;
        this.tabMarginRight = right;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setTextColor(selected ? selectedTextColor : textColor);
            if (selected && selectedTabBackground != 0) {
                tab.setBackgroundResource(selectedTabBackground);
            } else {
                tab.setBackground(null);
            }
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.leftMargin = tabMarginLeft;
            lp.rightMargin = tabMarginRight;
            tab.setLayoutParams(lp);
        }
    }
}
