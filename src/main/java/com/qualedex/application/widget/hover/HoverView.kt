package com.qualedex.application.widget.hover

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A panel that slides over its parent: FILL shows it whole, HOVER leaves its top half showing and
 * CLOSE moves it below its own bottom edge.
 */
class HoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewStateManager {

    private var currentState: ViewState = ViewState.CLOSE

    override val state: ViewState
        get() = currentState

    override fun changeState(state: ViewState) {
        changeState(state, true)
    }

    override fun changeState(state: ViewState, animate: Boolean) {
        currentState = state
        val target = when (state) {
            ViewState.FILL -> 0f
            ViewState.HOVER -> height / 2f
            ViewState.CLOSE -> height.toFloat()
        }
        animate().cancel()
        if (animate) {
            animate().translationY(target).setDuration(ANIMATION_DURATION).start()
        } else {
            translationY = target
        }
    }

    private companion object {
        const val ANIMATION_DURATION = 250L
    }
}
