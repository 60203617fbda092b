package com.qualedex.application.widget.hover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Panel that slides up from the bottom of its parent (a HoverViewContainer) to the position of
 * its ViewState. It starts closed.
 */
class HoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewStateManager {

    private var currentState = ViewState.CLOSE

    override val state: ViewState
        get() = currentState

    override fun changeState(state: ViewState) {
        changeState(state, true)
    }

    override fun changeState(state: ViewState, animate: Boolean) {
        currentState = state
        if (height == 0) {
            // Not laid out yet: the position is applied after layout.
            post { applyState(false) }
        } else {
            applyState(animate)
        }
    }

    private fun targetTranslation(): Float {
        val parentHeight = (parent as? View)?.height ?: height
        return parentHeight * (1f - currentState.visibleRatio)
    }

    private fun applyState(animate: Boolean) {
        animate().cancel()
        val target = targetTranslation()
        if (currentState != ViewState.CLOSE) {
            visibility = View.VISIBLE
        }
        if (animate) {
            animate().translationY(target).setDuration(ANIMATION_MS).withEndAction {
                if (currentState == ViewState.CLOSE) visibility = View.INVISIBLE
            }.start()
        } else {
            translationY = target
            if (currentState == ViewState.CLOSE) visibility = View.INVISIBLE
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            translationY = targetTranslation()
        }
    }

    companion object {
        private const val ANIMATION_MS = 300L
    }
}
