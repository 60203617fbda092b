/*
 * ScrollView that caps its measured height at the android:maxHeight attribute, or at a value set
 * in code, and measures normally while the cap is zero.
 */
package com.qualedex.application.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import kotlin.math.min

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var maxHeight: Int = 0

    init {
        // A missing attribute gives 0, which leaves the height uncapped.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
        maxHeight = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any capped spec becomes AT_MOST, so the view can end up shorter than an EXACTLY size
        // from its parent. For example, cap 400 with EXACTLY 600 gives AT_MOST 400, and
        // UNSPECIFIED also gives AT_MOST 400.
        val newHeightMeasureSpec = if (maxHeight > 0) {
            val newSize = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                maxHeight
                } else {
                min(maxHeight, View.MeasureSpec.getSize(heightMeasureSpec))
            }
            View.MeasureSpec.makeMeasureSpec(newSize, View.MeasureSpec.AT_MOST)
            } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    fun setMaximumHeight(maximumHeight: Int) {
        // Called with maximumHeight.coerceAtLeast(1), so the stored cap is positive after this call and
        // measurement stays capped.
        val max = maximumHeight.coerceAtLeast(1)
        if (maxHeight != max) {
            maxHeight = max
            requestLayout()
        }
    }
}
