/*
 * A toolbar that wraps a SlidingTabStrip, feeds it tab titles and reports each selected page index
 * to one listener. init inflates the layout and hooks the strip's page change callback.
 * setSeasonalTopicStyle switches the background, text colors, selected-tab background, padding and
 * height between a seasonal theme and the default theme. updateTabStripHeight skips the layout
 * update when the height already matches.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.widget.SlidingTabStrip;

import java.util.List;

import app.util2.ScreenUtils;

public class TabOptionToolbar extends RelativeLayout {

    /** 默认 tab 内边距 */
    private static final float DEFAULT_TAB_PADDING_DP = 16;
    /** 季节主题下的 tab 内边距 */
    private static final float SEASONAL_TOPIC_TAB_PADDING_DP = 15;
    /** 季节主题背景色 */
    private static final int SEASONAL_TOPIC_BACKGROUND_COLOR = 0xFFE7EB91;
    /** 季节主题文字颜色 #5FA701 */
    private static final int SEASONAL_TOPIC_TEXT_COLOR = 0xFF5FA701;

    private SlidingTabStrip mTabsliding;

    private OnSelectedClickListener mOnItemClickListener;

    private Context mContext;

    private View mContentView;

    public TabOptionToolbar(Context context) {
        super(context);
        init(context);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // inflate with a non-null root attaches to that root and returns it, so mContentView is
        // this toolbar itself.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_tab_option_toolbar, this);
        this.mContext = context;
        mTabsliding = findViewById(R.id.tab_sliding);

        mTabsliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded, and nothing happens until a listener is set.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onClick(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnSelectedClickListener(OnSelectedClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setStrings(List<String> tabStrings) {
        mTabsliding.setTabList(tabStrings);
    }

    /**
     * An int overload that selects a tab position, separate from View.setSelected(boolean).
     */
    public void setSelected(int position) {
        mTabsliding.setSelectedPosition(position);
    }

    public void setSeasonalTopicStyle(boolean seasonalStyle) {
        // The default style uses opaque white.
        int backgroundColor = seasonalStyle ? SEASONAL_TOPIC_BACKGROUND_COLOR : 0xFFFFFFFF;
        setBackgroundColor(backgroundColor);
        if (mContentView != null) {
            // Since mContentView is this view, this sets the same background that was set just
            // above.
            mContentView.setBackgroundColor(backgroundColor);
        }

        mTabsliding.setBackgroundColor(backgroundColor);
        mTabsliding.setTextColor(seasonalStyle ? SEASONAL_TOPIC_TEXT_COLOR :
                getResources().getColor(R.color.toolbar_tab_text));
        mTabsliding.setSelectedTextColor(seasonalStyle ? SEASONAL_TOPIC_TEXT_COLOR
                : getResources().getColor(R.color.toolbar_tab_selected));
        // The default style passes 0 where the seasonal style passes a drawable id.
        mTabsliding.setSelectedTabBackground(seasonalStyle ? R.drawable.seasonal_tab_background : 0);
        // The padding is given in dp and converted to pixels: 15dp for the seasonal style, 16dp
        // for the default.
        mTabsliding.setTabPaddingLeftRight(ScreenUtils.dp2px(seasonalStyle
                ? SEASONAL_TOPIC_TAB_PADDING_DP : DEFAULT_TAB_PADDING_DP));
        // Margins and strip padding are set to zero in both styles.
        mTabsliding.setTabMargins(0, 0);
        mTabsliding.setPadding(0, 0, 0, 0);
        updateTabStripHeight(seasonalStyle);
    }

    private void updateTabStripHeight(boolean seasonalStyle) {
        int targetHeight = seasonalStyle
                ? getResources().getDimensionPixelSize(R.dimen.tab_strip_height_seasonal)
                : getResources().getDimensionPixelSize(R.dimen.tab_strip_height);

        ViewGroup.LayoutParams layoutParams = mTabsliding.getLayoutParams();
        // Returns when there are no layout params yet or the height already matches, so no layout
        // update is requested when nothing changes.
        if (layoutParams == null || layoutParams.height == targetHeight) {
            return;
        }

        layoutParams.height = targetHeight;
        mTabsliding.setLayoutParams(layoutParams);
    }


    /**
     * Receives the index of the newly selected page.
     */
    public interface OnSelectedClickListener{

        void onClick(int index);
    }
}
