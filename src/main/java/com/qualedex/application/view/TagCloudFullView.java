/*
 * Shows a list of strings as tag views that wrap into rows, like a flow layout. An adapter
 * inflates and binds one child view per string; drawLayout reuses, adds or removes children to
 * match the adapter count and attaches click callbacks that report the item position. onMeasure
 * packs the measured children greedily into Line rows and stores them in mLines, and onLayout
 * reads that list to place each row below the previous one. Every row except the one holding the
 * last tag is stretched so its tags fill the spare width, and the observer on the adapter rebuilds
 * the children whenever its data changes.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.ui.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.qualedex.application.R;

public class TagCloudFullView extends ViewGroup {

    /**
     * Only the first adapter passed to setAdapter is kept; later calls copy their list into this
     * one.
     */
    private BaseListAdapter<String> mTagAdapter;
    private DataChangeObserver mDataChangeObserver;
    private OnTagClickListener mOnTagClickListener;

    /**
     * Rows built by the latest onMeasure and read by onLayout, so layout always uses the rows of
     * the preceding measure pass.
     */
    private List<Line> mLines = new ArrayList<>();

    private int mHorizontalSpacing; // 水平间距
    private int mVerticalSpacing; // 垂直间距

    private Random mRandom = new Random();

    /**
     * Field initializers run after the super constructor, so getResources is already available to
     * dp2px here.
     */
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);

    public TagCloudFullView(Context context) {
        this(context, null);
    }

    public TagCloudFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Spacings come from the TagCloudView styleable and fall back to 8dp horizontally and 4dp
     * vertically, truncated to whole pixels.
     */
    public TagCloudFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView,
                defStyleAttr, defStyleAttr);
        mHorizontalSpacing = (int) a.getDimension(R.styleable.TagCloudView_horizontalSpacing, default_horizontal_spacing);
        mVerticalSpacing = (int) a.getDimension(R.styleable.TagCloudView_verticalSpacing, default_vertical_spacing);
    }

    public void setTagList(List<String> tagList) {
        setTagList(tagList, false);
    }

    /**
     * With isRandomColor false each tag's colour follows its position; with true it is drawn at
     * random on every bind.
     */
    public void setTagList(List<String> tagList, boolean isRandomColor) {
        TagAdapter tagAdapter = new TagAdapter(getContext(), tagList);
        tagAdapter.setRandomColor(isRandomColor);
        setAdapter(tagAdapter);
    }

    public void setSearchHistoryHomeTagList(List<String> tagList) {
        SearchHistoryHomeTagAdapter searchHistoryHomeTagAdapter = new SearchHistoryHomeTagAdapter(getContext(), tagList);
        setAdapter(searchHistoryHomeTagAdapter);
    }

    public void setSearchHistoryTagList(List<String> tagList) {
        SearchHistoryTagAdapter searchHistoryTagAdapter = new SearchHistoryTagAdapter(getContext(), tagList);
        setAdapter(searchHistoryTagAdapter);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(BaseListAdapter tagAdapter) {
        // The observer is created and registered only once, on the first adapter, and drawLayout
        // builds the children straight away.
        if (mTagAdapter == null) {
            mTagAdapter = tagAdapter;
            if (mDataChangeObserver == null) {
                mDataChangeObserver = new DataChangeObserver();
                mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            }
            drawLayout();
        } else {
            // On later calls the stored adapter keeps its own item layout and binding; only its
            // list is replaced by the new adapter's list, and drawLayout is not called here
            // directly.
            mTagAdapter.getList().clear();
            mTagAdapter.setList(tagAdapter.getList());
        }
    }

    /**
     * dp转换px
     */
    public float dp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    public float sp2px(float spVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    /**
     * Returns an empty string when there is no adapter, no list, or the position is not below the
     * list size.
     */
    public String getItem(int position) {
        if (mTagAdapter != null && mTagAdapter.getList() != null) {
            if (mTagAdapter.getList().size() > position) {
                return mTagAdapter.getItem(position);
            }
        }
        return "";
    }

    /**
     * Builds plain ViewGroup layout params from the child's XML attributes, which measureChild
     * then reads for width and height.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 数据监听
     */
    private final class DataChangeObserver extends DataSetObserver {

        /**
         * Any change reported by the adapter rebuilds the child views; the new sizes are then
         * picked up by the next measure and layout pass.
         */
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    /**
     * 绘制布局
     */
    private void drawLayout() {
        // With no adapter or no items this returns at once, after taking away any tags still shown.
        if (mTagAdapter == null || mTagAdapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        final int childCount = getChildCount();
        final int tagCount = mTagAdapter.getCount();
        // Surplus children are removed from the front, so the remaining ones are rebound to
        // positions 0 to tagCount-1.
        if (childCount > tagCount) {
            int viewCount = childCount - tagCount;
            for (int i = 0; i < viewCount; i++) {
                removeViewAt(0);
            }
            // Each click callback captures its loop index, so onTagClick receives the adapter
            // position bound in this pass.
            for (int i = 0; i < tagCount; i++) {
                View convertView = getChildAt(i);
                final int position = i;
                convertView = mTagAdapter.getView(i, convertView, this);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else if (childCount < tagCount) {
            // Existing children are rebound first, and views for the extra positions are inflated
            // with no convertView and appended at the end.
            for (int i = 0; i < tagCount; i++) {
                View convertView;
                if (i < childCount) {
                    convertView = getChildAt(i);
                    convertView = mTagAdapter.getView(i, convertView, this);
                } else {
                    convertView = mTagAdapter.getView(i, null, this);
                    addView(convertView);
                }
                final int position = i;
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else {
            // Same number of children as tags: every child is rebound in place and gets a fresh
            // click callback.
            for (int i = 0; i < childCount; i++) {
                View convertView = getChildAt(i);
                final int position = i;
                convertView = mTagAdapter.getView(i, convertView, this);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置tag点击监听器
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Rows are stacked from the top padding, each starting at the left padding, with vertical
     * spacing only between rows and none after the last.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            line.layout(paddingTop, paddingLeft);
            paddingTop += line.getHeight(); // 更新行顶部
            if (i != mLines.size() - 1) {
                paddingTop += mVerticalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt from scratch on every measure pass, so the stale rows from an earlier
        // width never remain.
        mLines.clear();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows may use the full width minus horizontal padding; the height mode is not consulted
        // and the measured width is always the spec size.
        int maxLineWidth = width - getPaddingLeft() - getPaddingRight();

        // 1. 测量子view的宽度 最大宽度
        Line currentLine = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 2. 创建一行
            if (currentLine == null) {
                currentLine = new Line(maxLineWidth, mHorizontalSpacing);
                mLines.add(currentLine);
                currentLine.addView(child);
            } else {
                // 3. 获取当前行 是否需要添加子view
                if (currentLine.canAddView(child)) {
                    currentLine.addView(child);
                } else {
                    // 4. new 一行
                    currentLine = new Line(maxLineWidth, mHorizontalSpacing);
                    mLines.add(currentLine);
                    currentLine.addView(child);
                }
            }

            // 最后一行不平分剩余宽度
            currentLine.setAvg(true);
            if (childCount == (i + 1)) {
                currentLine.setAvg(false);
            }
        }

        // Height is the sum of row heights plus one vertical spacing between each pair of rows
        // plus top and bottom padding.
        int heightSize = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            heightSize += line.getHeight();
        }
        heightSize += (mLines.size() - 1) * mVerticalSpacing;
        setMeasuredDimension(width, heightSize);
    }

    /**
     * 一行标签
     */
    private class Line {
        private int usedWidth; // 行已使用的总宽度
        private int maxWidth; // 行的最大宽度
        private float space; // 间距
        private List<View> views = new ArrayList<>();
        private int height;
        private boolean isAvg;//是否平分剩余宽度

        public Line(int maxWidth, float space) {
            this.maxWidth = maxWidth;
            this.space = space;
        }

        int getHeight() {
            return height;
        }

        /**
         * 添加子view
         */
        public void addView(View view) {
            int childMeasuredWidth = view.getMeasuredWidth();
            int childMeasuredHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                // 第一个子view
                if (childMeasuredWidth > maxWidth) {
                    usedWidth = maxWidth; // 限制为最大宽度
                    height = childMeasuredHeight;
                } else {
                    usedWidth = childMeasuredWidth;
                    height = childMeasuredHeight;
                }
            } else {
                // 第二个及以上子view
                usedWidth += (childMeasuredWidth + space); // 更新行使用宽度
                height = (childMeasuredHeight > height) ? childMeasuredHeight : height; // 更新行高度
            }
            views.add(view);
        }

        /**
         * An empty row always accepts the child, so every row holds at least one tag even if it is
         * too wide.
         */
        public boolean canAddView(View childView) {
            if (views.size() == 0) {
                return true;
            }
            int childMeasuredWidth = childView.getMeasuredWidth();
            // The child fits only if it leaves room for the spacing before it, as in the 90 > 64
            // case traced in onMeasure.
            return childMeasuredWidth <= (maxWidth - usedWidth - space);
        }

        public void layout(int top, int left) {
            int avg = 0;
            if (isAvg) {
                // Spare width is shared equally among the row's tags; for the 228-of-300 row with
                // two tags each gets 36 more pixels, and integer division drops any remainder.
                avg = (maxWidth - usedWidth) / views.size();
            }

            for (View view : views) {
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                // Each tag is measured again with an exact width widened by the share, and its
                // current measured height, so the stretched size sticks for this layout.
                view.measure(MeasureSpec.makeMeasureSpec(measuredWidth + avg, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

                measuredWidth = view.getMeasuredWidth();
                view.layout(left, top, left + measuredWidth, top + measuredHeight);
                // The next tag starts after this tag's new width plus the spacing.
                left += (measuredWidth + space);
            }
        }

        public void setAvg(boolean avg) {
            isAvg = avg;
        }
    }

    private final class TagAdapter extends BaseListAdapter<String> {

        private boolean randomColor;

        public TagAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_tag_cloud;
        }

        /**
         * 设置是否随机Tag颜色
         */
        public void setRandomColor(boolean randomColor) {
            this.randomColor = randomColor;
        }

        /**
         * Styles 0 to 11 each pick a matching background drawable and text colour; any other value
         * falls back to the style 8 pair. The text is set again here as well.
         */
        public void setTagStyle(Context context, TextView textView, final String tag, final int style) {
            switch (style) {
                case 0:
                    textView.setBackgroundResource(R.drawable.tag_bg_0);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_0));
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.tag_bg_1);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_1));
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.tag_bg_2);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_2));
                    break;
                case 3:
                    textView.setBackgroundResource(R.drawable.tag_bg_3);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_3));
                    break;
                case 4:
                    textView.setBackgroundResource(R.drawable.tag_bg_4);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_4));
                    break;
                case 5:
                    textView.setBackgroundResource(R.drawable.tag_bg_5);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_5));
                    break;
                case 6:
                    textView.setBackgroundResource(R.drawable.tag_bg_6);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_6));
                    break;
                case 7:
                    textView.setBackgroundResource(R.drawable.tag_bg_7);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_7));
                    break;
                case 8:
                    textView.setBackgroundResource(R.drawable.tag_bg_8);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_8));
                    break;
                case 9:
                    textView.setBackgroundResource(R.drawable.tag_bg_9);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_9));
                    break;
                case 10:
                    textView.setBackgroundResource(R.drawable.tag_bg_10);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_10));
                    break;
                case 11:
                    textView.setBackgroundResource(R.drawable.tag_bg_11);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_11));
                    break;
                default:
                    textView.setBackgroundResource(R.drawable.tag_bg_8);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tag_text_8));
                    break;
            }
            textView.setText(tag);
        }


        @Override
        protected void onBindItemViewData(ListViewHolder holder, final String data) {
            TextView tv = (TextView) holder.getConvertView();
            tv.setText(data);

            int position = holder.getPosition();
            int style;
            if (randomColor) {
                // nextInt(12) yields 0 to 11, so every random style has its own case and a rebind
                // may give a tag a different colour each time.
                style = mRandom.nextInt(12);
                setTagStyle(mContext, tv, data, style);
            } else {
                // Colours cycle through the twelve styles by position, for example position 13
                // gets style 1.
                style = position % 12;
                setTagStyle(mContext, tv, data, style);
            }
        }
    }

    /**
     * Binds search-history strings into the home-screen item layout, setting text only with no
     * colour styling.
     */
    private final class SearchHistoryHomeTagAdapter extends BaseListAdapter<String> {

        public SearchHistoryHomeTagAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_search_history_home_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String data) {
            TextView tv = (TextView) holder.getConvertView();
            tv.setText(data);
        }
    }

    /**
     * Binds search-history strings into their own item layout, again setting only the text.
     */
    private final class SearchHistoryTagAdapter extends BaseListAdapter<String> {

        public SearchHistoryTagAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_search_history_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String data) {
            TextView tv = (TextView) holder.getConvertView();
            tv.setText(data);
        }
    }

    /**
     * Receives the position the clicked tag was bound to in the most recent drawLayout pass.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
