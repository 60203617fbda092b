/*
 * A looping advert banner placed among product cards and sized like one of them. init builds the
 * pager and its indicator once; setData supplies the adverts, shows or hides the card and decides
 * about auto-scroll. Auto-scroll runs only while the view is attached, visible and holding more
 * than one advert. Attaching re-runs that check, detaching stops it, and a null or empty list
 * hides the card and stops it.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.model.Advert;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import java.util.List;

import app.databinding.CardPagerBinding;

import app.util2.ScreenUtils;

public class ProductAdvItemView extends FrameLayout {

    /**
     * Interval passed to setAutoScroll whenever auto-scroll is started.
     */
    private static final int AUTO_SCROLL_INTERVAL = 3000;

    private CardPagerBinding bannerAdvBinding;
    private UltraPagerView mUltraViewpagerAdv;
    private ProductBannerAdapter mAdvAdapter;
    /**
     * The last list given to setData, kept so onAttachedToWindow can decide about auto-scroll
     * without new data.
     */
    private List<Advert> mBannerList;

    public ProductAdvItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductAdvItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductAdvItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        bannerAdvBinding = CardPagerBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // Same width formula as the product card image, with a height of 1.42 × width. Example: a
        // width of 486 px gives a height of 690 px after int truncation.
        int imageWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36.0F)) / 2;
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(imageWidth, (int) (imageWidth * 1.42f));
        bannerAdvBinding.contentLayout.setLayoutParams(bannerParams);

        mAdvAdapter = new ProductBannerAdapter(context);
        mUltraViewpagerAdv = bannerAdvBinding.pager;
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setAdapter(mAdvAdapter);

        // 创建indicator，并设置位置和样式
        mUltraViewpagerAdv.initIndicator()
                        .setOrientation(1)
                        .setNormalColor(Color.GRAY)                                    // 默认颜色
                        .setFocusColor(0xFFFFFFFF)                                     // 选中颜色
                        .setIndicatorSize(12)                                          // 大小
                        .setSpacing((int) TypedValue.applyDimension(1, 4.0F,
                                getResources().getDisplayMetrics()))                   // 间隔
                        .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)        // 位置
                        .setPadding(0, 0, 0, 16)                                       // Padding
                        .build();                                                      // 构建并应用设置

        // 允许循环轮播
        mUltraViewpagerAdv.setInfiniteLoop(true);
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setMultiScreen(1f);
        // Clipping is on, and the padding and page margin are zero, so pages fill the pager and
        // nothing draws outside it.
        mUltraViewpagerAdv.setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipToPadding(true);
        mUltraViewpagerAdv.getViewPager().setPadding(0, 0, 0, 0);
        mUltraViewpagerAdv.getViewPager().setPageMargin(0);
        // 设置切换速率
        mUltraViewpagerAdv.setScrollTime(2000);
    }

    /**
     * 根据数据状态配置自动轮播
     * 当有多个广告且可见时启动自动轮播，否则停止
     */
    private void restartAutoScrollIfNeeded() {
        // Example: with one advert, scrolling stays stopped even when visible; with two, it
        // starts.
        if (mBannerList != null && mBannerList.size() > 1
            && bannerAdvBinding.contentLayout.getVisibility() == VISIBLE) {
            mUltraViewpagerAdv.setAutoScroll(AUTO_SCROLL_INTERVAL);
        } else {
            stopAutoScroll();
        }
    }

    /**
     * 停止自动轮播
     */
    private void stopAutoScroll() {
        mUltraViewpagerAdv.disableAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // View添加到窗口时，重新启动轮播（如果有数据）
        restartAutoScrollIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        // View从窗口移除时停止轮播
        stopAutoScroll();
        // Auto-scroll is stopped before the superclass detaches, so no scheduled page change
        // outlives the window.
        super.onDetachedFromWindow();
    }

    public void setData(List<Advert> bannerList) {
        mBannerList = bannerList;
        if (bannerList != null && bannerList.size() > 0) {
            bannerAdvBinding.contentLayout.setVisibility(VISIBLE);
            mAdvAdapter.setAdvertisementList(bannerList);
            mAdvAdapter.notifyDataSetChanged();
            // Jumps to the first page without animation, so a new list always starts at its first
            // advert.
            mUltraViewpagerAdv.setCurrentItem(0, false);
            restartAutoScrollIfNeeded();
        } else {
            // The adapter is cleared as well as hidden, so adverts from an earlier list cannot
            // reappear if the card is shown again.
            mAdvAdapter.setAdvertisementList(null);
            mAdvAdapter.notifyDataSetChanged();
            bannerAdvBinding.contentLayout.setVisibility(GONE);
            stopAutoScroll();
        }
    }

}
