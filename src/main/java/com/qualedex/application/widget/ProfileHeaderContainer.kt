/*
 * Header container whose suggested minimum height is its own minimum height alone, so a
 * background's minimum size does not raise it.
 */
package com.qualedex.application.widget

import android.content.Context
import android.util.AttributeSet
import com.qualedex.component.widget.ToolbarHeaderContainer

class ProfileHeaderContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ToolbarHeaderContainer(context, attrs) {

    /**
     * 使用自身的最小高度作为建议最小高度
     */
    override fun getSuggestedMinimumHeight(): Int {
        return minimumHeight
    }

}
