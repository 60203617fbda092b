/*
 * A banner card that hosts an UltraPagerView and sizes its content area to the aspect ratio of the
 * first advert image before showing any pages. setData preloads that image with Glide. On success,
 * its width-to-height ratio becomes the banner ratio, the content layout is resized and shown, and
 * the list goes to ProductBannerAdapter; on failure the list is bound with the current ratio.
 * mAutoScrollStarted records the scroll state across attach, detach and each bind.
 * restartAutoScrollIfNeeded keeps scrolling only for more than one advert while the content is
 * visible. A null or empty list hides the content and stops scrolling.
 */
package com.qualedex.application.view;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.qualedex.application.model.Advert;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import app.merchant.MerchantHelper;
import app.databinding.CardPagerBinding;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ProductBannerItemView extends FrameLayout {
    /**
     * The interval passed to setAutoScroll each time auto-scroll is started.
     */
    private static final int AUTO_SCROLL_INTERVAL = 3000;

    private ProductBannerAdapter mAdvAdapter;
    private UltraPagerView mUltraViewpagerAdv;
    /**
     * Width divided by height: the height is computed as width / ratio. It starts from
     * MerchantHelper.getRatioH and is replaced by the ratio of the first loaded image.
     */
    private float mCurrentRatio;
    /**
     * The list most recently passed to setData. Glide callbacks compare against it to drop results
     * for a list that has since been replaced.
     */
    private List<Advert> mBannerList;
    private CardPagerBinding bannerAdvBinding;
    /**
     * Tracks whether setAutoScroll was called without a later disableAutoScroll, so
     * restartAutoScrollIfNeeded does not restart a timer that is already running.
     */
    private boolean mAutoScrollStarted;

    public ProductBannerItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bannerAdvBinding = CardPagerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mCurrentRatio = MerchantHelper.INSTANCE.getRatioH();
        // Inside the constructor the width is still zero, so this call posts itself and applies
        // the ratio after layout.
        updateBannerLayout(mCurrentRatio);
        mAdvAdapter = new ProductBannerAdapter(context);
        mUltraViewpagerAdv = bannerAdvBinding.pager;
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setAdapter(mAdvAdapter);
        mUltraViewpagerAdv.initIndicator()
                .setOrientation(1)
                .setNormalColor(Color.GRAY)
                .setFocusColor(Color.WHITE)
                .setRadius(12)
                .setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        mUltraViewpagerAdv.setInfiniteLoop(true);
        // Auto-scroll starts here before any data exists. restartAutoScrollIfNeeded on attach
        // stops it again if the list is missing or has only one advert.
        setAutoScrollStarted();
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setMultiScreen(1.0f);
        mUltraViewpagerAdv.setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipToPadding(true);
        mUltraViewpagerAdv.getViewPager().setPadding(0, 0, 0, 0);
        mUltraViewpagerAdv.getViewPager().setPageMargin(0);
        // These are placeholder ratios until setData measures the first image.
        mUltraViewpagerAdv.setItemRatio(mCurrentRatio);
        mUltraViewpagerAdv.setRatio(mCurrentRatio);
        mUltraViewpagerAdv.setScrollTime(2000);
    }

    private void restartAutoScrollIfNeeded() {
        // For example, a list of one advert, or any list while the content is GONE, reaches the
        // else branch and stops scrolling.
        if (mBannerList != null && mBannerList.size() > 1 && bannerAdvBinding.contentLayout.getVisibility() == View.VISIBLE) {
            if (!mAutoScrollStarted) {
                setAutoScrollStarted();
            }
        } else {
            stopAutoScroll();
        }
    }

    private void setAutoScrollStarted() {
        mUltraViewpagerAdv.setAutoScroll(AUTO_SCROLL_INTERVAL);
        mAutoScrollStarted = true;
    }

    private void stopAutoScroll() {
        mUltraViewpagerAdv.disableAutoScroll();
        mAutoScrollStarted = false;
    }

    private void updateBannerLayout(final float ratio) {
        // A ratio of zero or less would give an infinite or negative height, so it is ignored.
        if (ratio <= 0) {
            return;
        }
        int contentWidth = getMeasuredWidth();
        if (contentWidth <= 0) {
            contentWidth = getWidth();
        }
        // With no width yet, the call re-posts itself and keeps retrying on the message queue
        // until layout gives the view a positive width.
        if (contentWidth <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateBannerLayout(ratio);
                }
            });
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerAdvBinding.contentLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(contentWidth, (int) (contentWidth / ratio));
        } else {
            params.width = contentWidth;
            // For example, a width of 1080 with ratio 2.5 gives a height of 432, truncated by the
            // int cast.
            params.height = (int) (contentWidth / ratio);
        }

        bannerAdvBinding.contentLayout.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScrollIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before the superclass detaches, so a detached view does not keep
        // scrolling.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes resize the banner, because the height is derived from the width.
        if (w > 0 && w != oldw) {
            updateBannerLayout(mCurrentRatio);
        }
    }

    public void setData(final List<Advert> list) {
        // The same list instance that is already bound skips the image reload: the content is
        // re-shown and the scroll state is re-evaluated.
        if (list == mBannerList && mAdvAdapter.getCount() > 0) {
            if (list != null && !list.isEmpty()) {
                bannerAdvBinding.contentLayout.setVisibility(View.VISIBLE);
            }
            restartAutoScrollIfNeeded();
            return;
        }
        mBannerList = list;
        if (list != null && !list.isEmpty()) {
            // preload fetches the image into Glide's cache without a view target. The listener
            // applies the result, and returning false leaves Glide's normal handling in place.
            Glide.with(this).load(list.get(0).getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // This ignores a late failure for a list that a newer setData call has
                            // replaced. The list is still shown, using the ratio already in
                            // effect.
                            if (mBannerList == list) {
                                bannerAdvBinding.contentLayout.setVisibility(View.VISIBLE);
                                bindAdvertisementList(list);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (mBannerList != list) {
                                return false;
                            }
                            // For example, a 750×300 image gives a ratio of 2.5. Both the layout
                            // and the pager take this value before the pages are bound.
                            float ratio = (float) resource.getMinimumWidth() / resource.getMinimumHeight();
                            mCurrentRatio = ratio;
                            updateBannerLayout(ratio);
                            bannerAdvBinding.contentLayout.setVisibility(View.VISIBLE);
                            mUltraViewpagerAdv.setItemRatio(ratio);
                            mUltraViewpagerAdv.setRatio(ratio);
                            bindAdvertisementList(list);
                            return false;
                        }
                    })
                    .preload();
        } else {
            // A null or empty list clears the adapter so no stale pages remain, hides the banner,
            // and stops the timer.
            mAdvAdapter.setAdvertisementList(null);
            mAdvAdapter.notifyDataSetChanged();
            bannerAdvBinding.contentLayout.setVisibility(View.GONE);
            stopAutoScroll();
        }
    }

    /**
     * The scroll state is re-checked after notifying the adapter because the new list size decides
     * whether scrolling runs.
     */
    private void bindAdvertisementList(List<Advert> list) {
        mAdvAdapter.setAdvertisementList(list);
        mAdvAdapter.notifyDataSetChanged();
        restartAutoScrollIfNeeded();
    }
}
