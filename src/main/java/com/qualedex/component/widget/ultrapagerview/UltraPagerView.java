package com.qualedex.component.widget.ultrapagerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 轮播 ViewPager：无限循环、自动轮播、切换时长、按宽高比定高、圆点指示器。
 * <p>
 * The pages come from the caller's PagerAdapter. With the infinite loop on (and more than one
 * page) the pager shows a wrapping adapter with many rounds of the pages and starts in the middle
 * round, so it can be swiped either way for a long time; positions reported by
 * {@link #getCurrentItem()} and taken by {@link #setCurrentItem} are the caller's own.
 * Orientation 1 is horizontal (the only direction a ViewPager scrolls).
 */
public class UltraPagerView extends FrameLayout {

    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    /**
     * Rounds of pages in the looping adapter.
     */
    private static final int LOOP_ROUNDS = 400;

    private final ViewPager mViewPager;
    private IndicatorView mIndicatorView;

    private PagerAdapter mAdapter;
    private LoopPagerAdapter mLoopAdapter;
    private boolean mInfiniteLoop;
    private float mMultiScreen = 1f;
    private float mRatio;
    private double mItemRatio;
    private int mOrientation = ORIENTATION_HORIZONTAL;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mAutoScrollInterval;
    private boolean mAutoScrolling;
    private boolean mTouching;

    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScrolling) {
                return;
            }
            if (!mTouching) {
                scrollToNext();
            }
            mHandler.postDelayed(this, mAutoScrollInterval);
        }
    };

    public UltraPagerView(Context context) {
        this(context, null);
    }

    public UltraPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicatorView != null) {
                    mIndicatorView.invalidate();
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        if (adapter == null) {
            mLoopAdapter = null;
            mViewPager.setAdapter(null);
        } else {
            mLoopAdapter = new LoopPagerAdapter(adapter);
            mViewPager.setAdapter(mLoopAdapter);
            resetToStart();
        }
        if (mIndicatorView != null) {
            mIndicatorView.invalidate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private boolean isLooping() {
        return mInfiniteLoop && getRealCount() > 1;
    }

    /**
     * Moves to the caller's first page, in the middle round when looping.
     */
    private void resetToStart() {
        if (mLoopAdapter == null) {
            return;
        }
        mViewPager.setCurrentItem(isLooping() ? getRealCount() * (LOOP_ROUNDS / 2) : 0, false);
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (mInfiniteLoop != infiniteLoop) {
            int current = getCurrentItem();
            mInfiniteLoop = infiniteLoop;
            if (mLoopAdapter != null) {
                mLoopAdapter.notifyDataSetChanged();
                setCurrentItem(current, false);
            }
        }
    }

    /**
     * The caller's position of the shown page.
     */
    public int getCurrentItem() {
        int count = getRealCount();
        return count == 0 ? 0 : mViewPager.getCurrentItem() % count;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        int real = Math.max(0, Math.min(item, count - 1));
        if (isLooping()) {
            // Stay in the round being shown, and go back to the middle one near the ends.
            int round = mViewPager.getCurrentItem() / count;
            if (round < 1 || round > LOOP_ROUNDS - 2) {
                round = LOOP_ROUNDS / 2;
                smoothScroll = false;
            }
            mViewPager.setCurrentItem(round * count + real, smoothScroll);
        } else {
            mViewPager.setCurrentItem(real, smoothScroll);
        }
    }

    private void scrollToNext() {
        int count = getRealCount();
        if (count < 2) {
            return;
        }
        int next = mViewPager.getCurrentItem() + 1;
        if (isLooping()) {
            if (next >= mLoopAdapter.getCount()) {
                setCurrentItem(0, false);
                return;
            }
            mViewPager.setCurrentItem(next, true);
        } else {
            mViewPager.setCurrentItem(next >= count ? 0 : next, next < count);
        }
    }

    /**
     * Turns the pages every intervalMillis; a touch on the pager holds it back until released.
     */
    public void setAutoScroll(int intervalMillis) {
        if (intervalMillis <= 0) {
            disableAutoScroll();
            return;
        }
        mAutoScrollInterval = intervalMillis;
        mHandler.removeCallbacks(mAutoScrollTask);
        mAutoScrolling = true;
        mHandler.postDelayed(mAutoScrollTask, intervalMillis);
    }

    public void disableAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mAutoScrollTask);
    }

    public boolean isAutoScrolling() {
        return mAutoScrolling;
    }

    /**
     * Duration of a page change in milliseconds (for smooth page changes made in code).
     */
    public void setScrollTime(int durationMillis) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            field.set(mViewPager, new FixedDurationScroller(getContext(), interpolator, durationMillis));
        } catch (Exception e) {
            // ViewPager without these fields keeps its own timing.
        }
    }

    /**
     * Width to height ratio of the whole view; its height follows its width.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    /**
     * Width to height ratio of one page; the height follows the page width (width x multiScreen)
     * when no view ratio is set.
     */
    public void setItemRatio(double itemRatio) {
        mItemRatio = itemRatio;
        requestLayout();
    }

    /**
     * Width of one page as a share of the pager's width (1 shows one page at a time).
     */
    public void setMultiScreen(float multiScreen) {
        if (multiScreen <= 0f || multiScreen > 1f) {
            multiScreen = 1f;
        }
        mMultiScreen = multiScreen;
        if (mLoopAdapter != null) {
            mLoopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED && width > 0) {
            int height = -1;
            if (mRatio > 0) {
                height = Math.round(width / mRatio);
            } else if (mItemRatio > 0) {
                height = (int) Math.round(width * mMultiScreen / mItemRatio);
            }
            if (height >= 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScrolling) {
            mHandler.removeCallbacks(mAutoScrollTask);
            mHandler.postDelayed(mAutoScrollTask, mAutoScrollInterval);
        }
    }

    /**
     * Starts the dot indicator; the builder's build() puts it over the pager.
     */
    public IndicatorBuilder initIndicator() {
        if (mIndicatorView != null) {
            removeView(mIndicatorView);
        }
        mIndicatorView = new IndicatorView(getContext());
        return new IndicatorBuilder(mIndicatorView);
    }

    /**
     * Settings of the dot indicator. Sizes are in px.
     */
    public final class IndicatorBuilder {

        private final IndicatorView mView;
        private int mGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private final int[] mMargin = new int[4];

        IndicatorBuilder(IndicatorView view) {
            mView = view;
        }

        /**
         * 1 lays the dots out in a row, 2 in a column.
         */
        public IndicatorBuilder setOrientation(int orientation) {
            mView.orientation = orientation;
            return this;
        }

        public IndicatorBuilder setFocusColor(int color) {
            mView.focusColor = color;
            return this;
        }

        public IndicatorBuilder setNormalColor(int color) {
            mView.normalColor = color;
            return this;
        }

        public IndicatorBuilder setRadius(int radius) {
            mView.radius = radius;
            return this;
        }

        /**
         * Diameter of a dot.
         */
        public IndicatorBuilder setIndicatorSize(int size) {
            mView.radius = size / 2;
            return this;
        }

        /**
         * Space between two dots.
         */
        public IndicatorBuilder setIndicatorPadding(int padding) {
            mView.spacing = padding;
            return this;
        }

        /**
         * Space between two dots, as {@link #setIndicatorPadding}.
         */
        public IndicatorBuilder setSpacing(int spacing) {
            mView.spacing = spacing;
            return this;
        }

        /**
         * Where the dots sit over the pager (Gravity flags).
         */
        public IndicatorBuilder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public IndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            mMargin[0] = left;
            mMargin[1] = top;
            mMargin[2] = right;
            mMargin[3] = bottom;
            return this;
        }

        /**
         * Distance of the dots from the pager's edges, as {@link #setMargin}.
         */
        public IndicatorBuilder setPadding(int left, int top, int right, int bottom) {
            return setMargin(left, top, right, bottom);
        }

        public void build() {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mGravity);
            lp.setMargins(mMargin[0], mMargin[1], mMargin[2], mMargin[3]);
            if (mView.getParent() == null) {
                addView(mView, lp);
            } else {
                mView.setLayoutParams(lp);
            }
            mView.requestLayout();
            mView.invalidate();
        }
    }

    /**
     * One dot per page of the caller's adapter; the shown page's dot takes the focus colour.
     */
    private final class IndicatorView extends View {

        int orientation = ORIENTATION_HORIZONTAL;
        int focusColor = Color.WHITE;
        int normalColor = Color.GRAY;
        int radius;
        int spacing;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            radius = (int) (3 * density + 0.5f);
            spacing = (int) (6 * density + 0.5f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getRealCount();
            int along = count == 0 ? 0 : count * radius * 2 + (count - 1) * spacing;
            int across = count == 0 ? 0 : radius * 2;
            boolean row = orientation != ORIENTATION_VERTICAL;
            setMeasuredDimension(resolveSize(row ? along : across, widthMeasureSpec),
                    resolveSize(row ? across : along, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getRealCount();
            if (count < 2) {
                return;
            }
            int current = getCurrentItem();
            boolean row = orientation != ORIENTATION_VERTICAL;
            for (int i = 0; i < count; i++) {
                float offset = radius + i * (radius * 2 + spacing);
                mPaint.setColor(i == current ? focusColor : normalColor);
                canvas.drawCircle(row ? offset : radius, row ? radius : offset, radius, mPaint);
            }
        }
    }

    /**
     * Shows the caller's pages; in a loop many rounds of them. Changes of the caller's adapter are
     * passed on.
     */
    private final class LoopPagerAdapter extends PagerAdapter {

        private final PagerAdapter mInner;

        LoopPagerAdapter(PagerAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    if (isLooping() && mViewPager.getCurrentItem() < mInner.getCount()) {
                        // The first data of a looping pager starts in the middle round.
                        resetToStart();
                    }
                    if (mIndicatorView != null) {
                        mIndicatorView.requestLayout();
                        mIndicatorView.invalidate();
                    }
                }
            });
        }

        private int toReal(int position) {
            int count = mInner.getCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            int count = mInner.getCount();
            return mInfiniteLoop && count > 1 ? count * LOOP_ROUNDS : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mInner.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mInner.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mInner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mInner.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mInner.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mInner.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every change, since one page of the caller may be shown twice.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            return mMultiScreen;
        }
    }

    /**
     * Scroller that runs every page change for a fixed duration.
     */
    private static final class FixedDurationScroller extends Scroller {

        private final int mDuration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
