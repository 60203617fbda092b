package com.qualedex.component.widget.flowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qualedex.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签从左到右排列，一行放不下就换行；最多显示 maxRow 行，超出的标签不显示。
 * 标签 View 由 {@link FlowAdapter} 提供，数据变化时重建。
 * <p>
 * Attributes: tfv_horizontalSpace / tfv_verticalSpace (gaps between tags and rows),
 * tfv_maxRow.
 */
public class TagFlowView extends ViewGroup {

    private FlowAdapter<?> mAdapter;
    private DataSetObserver mObserver;

    private int mHorizontalSpace;
    private int mVerticalSpace;
    private int mMaxRow = Integer.MAX_VALUE;

    /**
     * Left/top of every child from the last measure pass; a child outside the shown rows has no
     * entry and is laid out empty.
     */
    private final List<int[]> mChildPositions = new ArrayList<>();

    public TagFlowView(Context context) {
        this(context, null);
    }

    public TagFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        int defaultSpace = (int) (5 * density + 0.5f);
        mHorizontalSpace = defaultSpace;
        mVerticalSpace = defaultSpace;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowView, defStyle, 0);
            mHorizontalSpace = a.getDimensionPixelSize(R.styleable.TagFlowView_tfv_horizontalSpace, defaultSpace);
            mVerticalSpace = a.getDimensionPixelSize(R.styleable.TagFlowView_tfv_verticalSpace, defaultSpace);
            mMaxRow = a.getInt(R.styleable.TagFlowView_tfv_maxRow, Integer.MAX_VALUE);
            a.recycle();
        }
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            if (mObserver == null) {
                mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        rebuildChildren();
                    }

                    @Override
                    public void onInvalidated() {
                        rebuildChildren();
                    }
                };
            }
            adapter.registerDataSetObserver(mObserver);
        }
        rebuildChildren();
    }

    public FlowAdapter<?> getAdapter() {
        return mAdapter;
    }

    private void rebuildChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    /**
     * Rows past this one are not shown; values below 1 show nothing.
     */
    public void setMaxRow(int maxRow) {
        if (mMaxRow != maxRow) {
            mMaxRow = maxRow;
            requestLayout();
        }
    }

    public int getMaxRow() {
        return mMaxRow;
    }

    public int getHorizontalSpace() {
        return mHorizontalSpace;
    }

    public void setHorizontalSpace(int space) {
        mHorizontalSpace = space;
        requestLayout();
    }

    public int getVerticalSpace() {
        return mVerticalSpace;
    }

    public void setVerticalSpace(int space) {
        mVerticalSpace = space;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        mChildPositions.clear();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int row = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        boolean full = mMaxRow < 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || full) {
                mChildPositions.add(null);
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (row == 0 && rowHeight == 0) {
                row = 1;
            }
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                // Next row.
                if (row >= mMaxRow) {
                    full = true;
                    mChildPositions.add(null);
                    continue;
                }
                row++;
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpace;
                rowHeight = 0;
            }
            mChildPositions.add(new int[]{x + lp.leftMargin, y + lp.topMargin});
            x += childWidth;
            usedWidth = Math.max(usedWidth, x);
            x += mHorizontalSpace;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        int contentHeight = row == 0 ? getPaddingTop() : y + rowHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.max(usedWidth + getPaddingRight(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = Math.max(contentHeight + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] position = i < mChildPositions.size() ? mChildPositions.get(i) : null;
            if (position == null) {
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(position[0], position[1],
                        position[0] + child.getMeasuredWidth(), position[1] + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
