/*
 * A FrameLayout that shows a list of Tag items with a title and an icon, laid out in one of two
 * modes picked once in init by MerchantHelper.INSTANCE.isFeatureN(). The first mode is a single
 * 5-column RecyclerView grid. The second is a horizontal ViewPager2 whose pages are 5-column grids
 * of up to PAGE_SIZE tags, with a page indicator row below them. setAdapterToList copies the list
 * into mItems, which feeds the paged adapter and getTagAt, and then refreshes the pages and the
 * indicator. Clicks from either mode reach OnTagClickListener. Saved state covers this view plus
 * whichever list or pager is active.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.merchant.MerchantHelper;
import app.util.AnalyticsUtils;
import app.util2.JsonUtils;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.ClearEditTextState;

import java.util.ArrayList;
import java.util.List;

public class TagGridView extends FrameLayout {

    /**
     * Column count for every GridLayoutManager here, and the number of leading positions that
     * TagGridItemDecoration treats as the first row.
     */
    private static final int SPAN = 5;

    /** 胶囊分页组件：每屏展示的 tag 数量（5 列 × 1 行） */
    private static final int PAGE_SIZE = 5;

    private Context mContext;

    /**
     * Non-null only in paged mode; the state save and restore methods pick it over mRecyclerView
     * when it is set.
     */
    private ViewPager2 mViewPager;

    /**
     * Null in grid mode, which makes updateIndicators a no-op there.
     */
    private LinearLayout mIndicatorLayout;

    /**
     * Created lazily by updateIndicators when the capsule resource flag is on. While it is null,
     * onPageSelected rebuilds the dots; once it exists, only the scroll callbacks move it.
     */
    private View mCapsuleThumb;

    /**
     * Non-null only in grid mode, so setAdapter returns early in paged mode.
     */
    private RecyclerView mRecyclerView;

    /**
     * Created in both modes but attached to a view only in grid mode; setAdapterToList still fills
     * it in paged mode.
     */
    private TagAdapter mTagAdapter;

    /** 点击回调时使用的数据副本 */
    private List<Tag> mItems = new ArrayList<>();

    /**
     * May be null; both click paths check it before calling.
     */
    private OnTagClickListener mOnTagClickListener;

    /**
     * 标签数据
     */
    public static class Tag {

        /**
         * Drawable resource shown when icon is null or empty.
         */
        public int res;

        public String title;

        /**
         * Image URL; a non-empty value takes priority over res when binding.
         */
        public String icon;

        public String type;

        public String data;

        public boolean is_show_category;

        /**
         * Leaves icon null, so the bind step uses res.
         */
        public Tag(int res, String title) {
            this.res = res;
            this.title = title;
        }

        /**
         * Leaves res at 0, so the bind step relies on icon being non-empty.
         */
        public Tag(String title, String icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * 列表项点击回调接口
     */
    public interface OnTagClickListener {
        /**
         * In grid mode position indexes mTagAdapter. In paged mode it is the global index into
         * mItems, and tag comes from getTagAt, which returns null when the index is past the end.
         */
        void onTagClick(int position, Tag tag);
    }

    /**
     * Every constructor ends in init, so the mode is fixed for the life of the view.
     */
    public TagGridView(Context context) {
        super(context);
        init(context);
    }

    public TagGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    private void init(Context context) {
        mContext = context;

        // Created before the mode branch because setAdapterToList calls it in either mode.
        mTagAdapter = new TagAdapter(mContext);
        mTagAdapter.setOnItemClickListener(new com.qualedex.component.widget.recyclerview.RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnTagClickListener != null) {
                    // Resolves the item from mTagAdapter itself, so the position is relative to
                    // whichever list that adapter holds.
                    mOnTagClickListener.onTagClick(position, mTagAdapter.getItem(position));
                }
            }
        });

        if (MerchantHelper.INSTANCE.isFeatureN()) {
            initPagedView();
        } else {
            mRecyclerView = new RecyclerView(mContext);
            // 每行5个TAG
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN));
            // tag之间间隔
            mRecyclerView.addItemDecoration(new TagGridItemDecoration(getContext(), 15, SPAN));
            mRecyclerView.setAdapter(mTagAdapter);
            addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 初始化胶囊多页组件，用于替代单页 RecyclerView
     */
    private void initPagedView() {
        // 胶囊布局是两行的：一行是可左右拖动tag内容、一行是底部拖动条
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        // ViewPager2：左右滑动切换页
        mViewPager = new ViewPager2(mContext);
        mViewPager.setId(R.id.tag_view_pager);
        mPagedTagAdapter = new PagedTagAdapter();
        mViewPager.setAdapter(mPagedTagAdapter);
        // The pager is a fixed 80 dp tall, and each page RecyclerView uses MATCH_PARENT, so every
        // page gets that height.
        container.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(mContext, 80)));

        // 胶囊底部拖动条：指示当前处于第几页
        mIndicatorLayout = new LinearLayout(mContext);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        // 底部拖动条的高度
        container.addView(mIndicatorLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(mContext, 12)));

        // 底部拖动条：监听 ViewPager2 页码变化，同步更新拖动条位置
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mCapsuleThumb == null) {
                    // Dots are rebuilt only on page selection; once the capsule exists, scrolling
                    // drives it instead.
                    updateIndicators(mPagedTagAdapter.getItemCount(), position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mCapsuleThumb != null) {
                    // Combines the page index and the drag offset into a float, e.g. page 1
                    // dragged halfway gives 1.5.
                    float fraction = position + positionOffset;
                    updateCapsulePosition(mPagedTagAdapter.getItemCount(), fraction);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 停止滚动时按当前页重新校准拖块位置
                if (state == ViewPager2.SCROLL_STATE_IDLE && mCapsuleThumb != null) {
                    updateCapsulePosition(mPagedTagAdapter.getItemCount(), mViewPager.getCurrentItem());
                }
            }
        });

        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 更新胶囊拖块位置
     *
     * @param itemCount 总页数
     * @param position  当前位置（含拖动偏移）
     */
    private void updateCapsulePosition(int itemCount, float position) {
        // Needs at least two pages, both because a single page has no track to move along and to
        // avoid dividing by zero.
        if (mCapsuleThumb != null && itemCount > 1) {
            // 计算当前页的百分比
            float percentage = position / (itemCount - 1);
            // Clamps overscroll values outside 0..itemCount-1.
            percentage = Math.max(0f, Math.min(percentage, 1f));
            // 12 dp is the 26 dp track minus the 14 dp thumb, so the 0.75 above shifts the thumb 9
            // dp.
            mCapsuleThumb.setTranslationX(dipToPx(mContext, 12) * percentage);
        }
    }

    /**
     * 刷新胶囊底部页码提示
     *
     * @param itemCount 总页数
     * @param position  当前页数
     */
    private void updateIndicators(int itemCount, int position) {
        if (mIndicatorLayout != null) {
            // Zero or one page hides the row. An existing capsule stays in place and is shown
            // again when pages return.
            if (itemCount <= 1) {
                mIndicatorLayout.setVisibility(View.GONE);
            } else {
                mIndicatorLayout.setVisibility(View.VISIBLE);

                // 开关打开时使用胶囊拖块，否则使用小圆点
                if (getResources().getBoolean(R.bool.use_capsule_indicator)) {
                    // 只创建一次胶囊拖块
                    if (mCapsuleThumb == null) {
                        // 胶囊背景
                        FrameLayout capsuleDrawer = new FrameLayout(mContext);
                        capsuleDrawer.setBackgroundResource(R.drawable.capsule_track);
                        // 拖块
                        mCapsuleThumb = new View(mContext);
                        mCapsuleThumb.setBackgroundResource(R.drawable.capsule_thumb);
                        capsuleDrawer.addView(mCapsuleThumb, new FrameLayout.LayoutParams(dipToPx(mContext, 14), dipToPx(mContext, 8)));
                        mIndicatorLayout.addView(capsuleDrawer, new LinearLayout.LayoutParams(dipToPx(mContext, 26), dipToPx(mContext, 8)));
                    }
                    // 第二次以后复用已有 thumb，仅更新 position 即可
                    updateCapsulePosition(itemCount, position);
                } else {
                    // Dots are cleared and rebuilt on every call, so their count always matches
                    // itemCount.
                    mIndicatorLayout.removeAllViews();
                    for (int i = 0; i < itemCount; i++) {
                        ImageView icon = new ImageView(mContext);
                        // 小圆点图标
                        icon.setImageResource(R.drawable.indicator_dot);
                        // Only the dot for the current page is enabled.
                        icon.setEnabled(position == i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipToPx(mContext, 6), dipToPx(mContext, 6));
                        // 小圆点之间间隔
                        params.setMarginStart(dipToPx(mContext, 3));
                        params.setMarginEnd(dipToPx(mContext, 3));
                        mIndicatorLayout.addView(icon, params);
                    }
                }
            }
        }
    }

    private int dipToPx(Context context, float dip) {
        // Adds 0.5 before truncating to round. For example, 15 dp at density 2.75 gives 41.25 +
        // 0.5 = 41.75, which becomes 41 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Binds a Tag into item_tag_grid. Grid mode uses one instance; paged mode gives each page
     * holder its own.
     */
    public class TagAdapter extends BaseRecyclerAdapter<Tag> {

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_tag_grid;
        }

        @Override
        protected void onBindItemViewData(com.qualedex.component.widget.recyclerview.RecyclerViewHolder holder, Tag tag) {
            holder.setText(R.id.tv_tag_title, tag.title);
            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
            // drawable resource.
            if (TextUtils.isEmpty(tag.icon)) {
                holder.setImageResource(R.id.iv_tag_icon, tag.res);
            } else {
                holder.setImageUrl(R.id.iv_tag_icon, tag.icon);
            }
        }
    }

    /**
     * 设置默认适配器
     */
    public void setAdapter(TagAdapter adapter) {
        // The init click listener stays on the replaced adapter, and mItems is not updated, so
        // getTagAt keeps using the last setAdapterToList data.
        if (mRecyclerView == null) return; // 分页模式下没有 RecyclerView
        mRecyclerView.setAdapter(adapter);
        mTagAdapter = adapter;
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器数据列表，分页模式下同时刷新 ViewPager2 和指示器。
     */
    public void setAdapterToList(List<Tag> list) {
        // Copies the list so the pages and getTagAt are not affected by later changes to the
        // caller's list; null becomes an empty list.
        mItems = (list == null) ? new ArrayList<>() : new ArrayList<>(list);
        mTagAdapter.setList(list);
        mTagAdapter.notifyDataSetChanged();

        // Non-null only in paged mode.
        if (mPagedTagAdapter != null) {
            mPagedTagAdapter.notifyDataSetChanged();
            // 当前页超出范围时回到最后一页
            int newCount = mPagedTagAdapter.getItemCount();
            // Keeps the pager in range after the list shrinks. For example, if index 2 is showing
            // and the list drops to 6 tags, there are 2 pages, so it jumps to index 1 without
            // animation.
            if (newCount > 0 && mViewPager.getCurrentItem() >= newCount) {
                mViewPager.setCurrentItem(newCount - 1, false);
            }
            // Runs after any jump so the indicator reflects the final page.
            updateIndicators(newCount, mViewPager.getCurrentItem());
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Adds vertical spacing only; no horizontal offsets are set.
     */
    public class TagGridItemDecoration extends RecyclerView.ItemDecoration {

        // item的间隙
        private int mSpace;

        private int mSpan;

        public TagGridItemDecoration(Context context, int space, int span) {
            this.mSpace = dipToPx(context, space);
            mSpan = span;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // 底部间隙
            outRect.bottom = mSpace;
            // Only the first row also gets top spacing, so gaps between rows come from the bottom
            // offsets alone.
            if (position < mSpan) {
                // 第一行顶部间隙
                outRect.top = mSpace;
            }
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children do not save state on their own; onSaveInstanceState stores the active list or
        // pager through ClearEditTextState instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save step: children are restored only through onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Picks the pager in paged mode and the grid otherwise, matching the view that init built.
        return new ClearEditTextState(super.onSaveInstanceState(), mViewPager == null ? mRecyclerView : mViewPager);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes straight to the superclass.
        if (state instanceof ClearEditTextState) {
            ClearEditTextState ss = (ClearEditTextState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            ss.restoreHierarchy(mViewPager == null ? mRecyclerView : mViewPager);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Non-null only in paged mode; setAdapterToList uses it to detect that mode.
     */
    private PagedTagAdapter mPagedTagAdapter;

    /**
     * Only positions at or past the end are handled: they report the item count, the position and
     * mItems as JSON, then return null.
     */
    public Tag getTagAt(int position) {
        if (mItems.size() <= position) {
            String msg = "首页功能区点击异常：TagAdapter dataCount" + mItems.size() + "  position:" + position + "   data:";
            AnalyticsUtils.reportError(mContext, msg + JsonUtils.toJson(mItems));
            return null;
        }
        return mItems.get(position);
    }

    /**
     * 分页列表 Adapter。
     * 每页 PAGE_SIZE 条 Tag，以 5 列 GridLayoutManager 渲染。
     */
    private class PagedTagAdapter extends RecyclerView.Adapter<TagGridView.PagedTagHolder> {

        @Override
        public int getItemCount() {
            // Ceiling division. For example, 11 tags give (11 + 4) / 5 = 3 pages, and 0 tags give
            // 0 pages.
            return (mItems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @NonNull
        @Override
        public TagGridView.PagedTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is its own RecyclerView grid inside the pager.
            RecyclerView page = new RecyclerView(mContext);
            page.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.setLayoutManager(new GridLayoutManager(mContext, SPAN));
            page.setNestedScrollingEnabled(false);
            page.addItemDecoration(new TagGridView.TagGridItemDecoration(mContext, 15, SPAN));
            return new TagGridView.PagedTagHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull TagGridView.PagedTagHolder holder, int position) {
            // For example, page 2 with 11 tags gives start 10 and end min(15, 11) = 11, so that
            // page holds one tag.
            int start = position * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, mItems.size());
            holder.bind(mItems.subList(start, end), start);
        }
    }

    /**
     * 分页 ViewHolder，每个 ViewHolder 持有一页 Tag 数据的 GridLayout。
     */
    private class PagedTagHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder keeps one adapter for its lifetime and reloads it whenever the holder is
         * rebound to a page.
         */
        private final TagAdapter pageAdapter;

        private int pageStart; // 该页首项在全局 mItems 中的索引

        PagedTagHolder(RecyclerView content) {
            super(content);

            pageAdapter = new TagAdapter(mContext);
            // pageStart is read at click time, so a reused holder reports positions for its
            // current page. For example, pageStart 5 plus item 2 gives global 7.
            pageAdapter.setOnItemClickListener((view, position) -> {
                if (mOnTagClickListener != null) {
                    int globalPos = pageStart + position;
                    // Goes through getTagAt, so an index past the end is reported and passed on as
                    // a null tag.
                    mOnTagClickListener.onTagClick(globalPos, getTagAt(globalPos));
                }
            });

            content.setAdapter(pageAdapter);
        }

        void bind(List<Tag> pageItems, int globalStartIndex) {
            this.pageStart = globalStartIndex;
            // Copies the subList slice so the page adapter does not keep a view onto mItems.
            pageAdapter.setList(new ArrayList<>(pageItems));
            pageAdapter.notifyDataSetChanged();
        }
    }
}
