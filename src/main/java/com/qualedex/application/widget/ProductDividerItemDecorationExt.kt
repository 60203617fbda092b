/*
 * Item spacing for any RecyclerView, counting positions straight from the layout with headers
 * included. Grid items get a top gap and side gaps by even or odd position; when topSpace is
 * positive, it replaces the top gap for positions 0 and 1. Linear items get one gap on the top or
 * the right, and topSpace is not used there.
 */
package com.qualedex.application.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ProductDividerItemDecorationExt : RecyclerView.ItemDecoration {
    private var topSpace = 0
    private val space: Int
    private var orientation: Int

    constructor(context: Context?, spacing: Int) : this(context, VERTICAL, spacing)

    constructor(context: Context?, orientation: Int, spacing: Int) {
        this.orientation = orientation
        space = dipToPx(context, spacing.toFloat())
    }

    /**
     * Context must be non-null; adding 0.5 before truncating rounds to the nearest pixel.
     */
    private fun dipToPx(context: Context?, dipValue: Float): Int {
        val density = context!!.resources.displayMetrics.density
        return (dipValue * density + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)

        val layoutManager = parent.getLayoutManager()
        if (layoutManager is GridLayoutManager) {
            outRect.left = space / 2
            outRect.right = space / 2
            outRect.top = space

            // Inner sides get half the space and the outer side gets the full space. For example,
            // space 20 gives even items 20 left and 10 right, and odd items 10 left and 20 right.
            if (position % 2 == 0) {
                outRect.left = space
            } else {
                outRect.right = space
            }

            if (topSpace > 0 && position < 2) {
                outRect.top = topSpace
            }

        } else if (layoutManager is LinearLayoutManager) {

            // Orientation is only read here: a vertical list spaces above each item, and any other
            // value spaces to the right.
            if (orientation == VERTICAL) {
                outRect.top = space
            } else {
                outRect.right = space
            }
        }
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation Divider orientation. Should be [ProductDividerItemDecorationExt.HORIZONTAL] or [ProductDividerItemDecorationExt.VERTICAL].
     */
    fun setOrientation(orientation: Int) {
        require(!(orientation != HORIZONTAL && orientation != VERTICAL)) { "invalid orientation" }
        this.orientation = orientation
    }

    fun setTopSpace(topSpace: Int) {
        this.topSpace = topSpace
    }

    companion object {
        const val HORIZONTAL = LinearLayout.HORIZONTAL
        const val VERTICAL = LinearLayout.VERTICAL
    }
}
