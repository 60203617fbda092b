package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the rows of a linear list. The space is given in dp. Header rows,
 * counted from the start, get no offset. With includeEdge the first row also gets the space
 * before it and the last row after it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;
    private final int mHeaderCount;
    private final boolean mIncludeEdge;

    private int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param orientation RecyclerView.VERTICAL or RecyclerView.HORIZONTAL
     * @param space       space in dp
     */
    public SpaceItemDecoration(Context context, int orientation, int space) {
        this(context, orientation, space, 0, false);
    }

    public SpaceItemDecoration(Context context, int orientation, int space, int headerCount, boolean includeEdge) {
        mOrientation = orientation;
        mSpace = dipToPx(context, space);
        mHeaderCount = headerCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < mHeaderCount) {
            return;
        }
        int index = position - mHeaderCount;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount() - mHeaderCount;
        boolean last = index == count - 1;
        int before = index == 0 ? (mIncludeEdge ? mSpace : 0) : mSpace;
        int after = last && mIncludeEdge ? mSpace : 0;
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
