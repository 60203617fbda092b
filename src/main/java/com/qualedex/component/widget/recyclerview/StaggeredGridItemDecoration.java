/*
 * Spaces the data items of a staggered grid evenly across columns, skipping a fixed number of
 * leading header and trailing footer positions. The spacing is given in dp and converted to pixels
 * once. For each view, its column index decides how the gap is split between left and right.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mHeaderCount;
    private int mFooterCount;

    private int mSpace;

    private int mSpanCount;
    private boolean mIncludeEdge;

    private int dipToPx(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public StaggeredGridItemDecoration(Context context, int spanCount, int space, boolean includeEdge) {
        this(context, spanCount, space, 0, includeEdge);
    }

    public StaggeredGridItemDecoration(Context context, int spanCount, int space, int headerCount, boolean includeEdge) {
        this(context, spanCount, space, headerCount, 0, includeEdge);
    }

    public StaggeredGridItemDecoration(Context context, int spanCount, int space, int headerCount, int footerCount, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpace = dipToPx(context, space);
        mIncludeEdge = includeEdge;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) also ends here and gets no offsets.
        if (position < mHeaderCount) {
            // 排除 header
            return;
        }
        if (parent.getAdapter().getItemCount() - position <= mFooterCount) {
            // 排除 footer
            return;
        }
        //获取item所在的列
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // The layout params cast requires a StaggeredGridLayoutManager. Neighbouring columns meet
        // with a full gap; e.g. space 12 with 3 columns gives left/right 12/4, 8/8, 4/12 with
        // edges, or 0/8, 4/4, 8/0 without.
        if (mIncludeEdge) {
            outRect.left = mSpace - spanIndex * mSpace / mSpanCount;
            outRect.right = (spanIndex + 1) * mSpace / mSpanCount;
            // Only the first mSpanCount data positions get a top gap; later rows rely on the
            // bottom gap of the row above.
            if (position - mHeaderCount < mSpanCount) {
                outRect.top = mSpace; //top edge
            }
            outRect.bottom = mSpace;
        } else {
            outRect.left = spanIndex * mSpace / mSpanCount;
            outRect.right = mSpace - (spanIndex + 1) * mSpace / mSpanCount;
            // Without edges, the first data row gets no top gap and each later row gets one, so
            // rows are separated with no space at the top.
            if (position - mHeaderCount >= mSpanCount) {
                outRect.top = mSpace;
            }
        }
    }
}
