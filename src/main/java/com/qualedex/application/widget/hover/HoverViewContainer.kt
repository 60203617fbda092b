package com.qualedex.application.widget.hover

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root layout that holds a HoverView over the rest of the screen; the HoverView measures its
 * positions against this container's height.
 */
class HoverViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
