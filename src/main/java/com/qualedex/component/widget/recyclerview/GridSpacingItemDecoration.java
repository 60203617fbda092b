package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a GridLayoutManager grid; the space is given in dp. Without
 * includeEdge the outer sides get no space and only the gaps between cells are spaced.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpace;
    private final boolean mIncludeEdge;

    private int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public GridSpacingItemDecoration(Context context, int spanCount, int space, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpace = dipToPx(context, space);
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = mSpanCount;
        int column = position % spanCount;
        int spanSize = 1;
        int row = position / spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The layout's own span count and lookup, so rows wider than one cell (a banner over
            // the whole width) are spaced as one wide cell.
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            spanSize = Math.min(lookup.getSpanSize(position), spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        if (mIncludeEdge) {
            // Each column gets left + right = space, and the outer edges a full space.
            outRect.left = mSpace - column * mSpace / spanCount;
            outRect.right = (column + spanSize) * mSpace / spanCount;
            if (row == 0) {
                outRect.top = mSpace;
            }
            outRect.bottom = mSpace;
        } else {
            outRect.left = column * mSpace / spanCount;
            outRect.right = mSpace - (column + spanSize) * mSpace / spanCount;
            if (row > 0) {
                outRect.top = mSpace;
            }
        }
    }
}
