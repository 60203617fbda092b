/*
 * Item spacing for an XRecyclerView. Header and footer rows get no spacing except an optional top
 * gap on the very first row. Grid items get side and top gaps by even or odd position, and linear
 * items get a single gap on the top or the right. Spacing is given in dp and converted to pixels
 * once, at construction.
 */
package com.qualedex.application.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.component.widget.recyclerview.XRecyclerView

class ProductDividerItemDecoration : RecyclerView.ItemDecoration {
    private var topSpace = 0
    private val space: Int
    private var orientation: Int

    constructor(context: Context?, spacing: Int) : this(context, VERTICAL, spacing)

    constructor(context: Context?, orientation: Int, spacing: Int) {
        this.orientation = orientation
        space = dipToPx(context, spacing.toFloat())
    }

    private fun dipToPx(context: Context?, dipValue: Float): Int {
        // Context must be non-null; adding 0.5 rounds to the nearest pixel, so 8 dp at density 3
        // gives 24.5, then 24.
        val density = context!!.resources.displayMetrics.density
        return (dipValue * density + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // The parent must be an XRecyclerView, or this cast throws.
        val recyclerView = parent as XRecyclerView
        val layoutManager = recyclerView.getLayoutManager()
        val itemCount = recyclerView.adapter!!.getItemCount()
        val itemPosition = recyclerView.getChildLayoutPosition(view)
        // Positions are shifted past the headers and the count is trimmed of footers. For example,
        // with one header, child 0 gets position -1 and only takes topSpace.
        val position = itemPosition - recyclerView.getHeaderViewsCount()
        val count = itemCount - recyclerView.getFooterViewsCount()
        if (position < 0 || position >= count) {
            if (itemPosition == 0) {
                outRect.top = topSpace
            }
            return
        }
        if (layoutManager is GridLayoutManager) {
            outRect.left = space / 2
            outRect.right = space / 2
            outRect.top = space
            // With space 16, even positions get left 16 and right 8, and odd positions get left 8
            // and right 16.
            if (position % 2 == 0) {
                outRect.left = space
            } else {
                outRect.right = space
            }
        } else if (layoutManager is LinearLayoutManager) {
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
     * @param orientation Divider orientation. Should be [ProductDividerItemDecoration.HORIZONTAL] or [ProductDividerItemDecoration.VERTICAL].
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
