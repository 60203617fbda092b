/*
 * Turns AppBarLayout offset callbacks into three states (expanded, collapsed and in between) and
 * tells subclasses only when the state changes. Every raw offset is passed on first, before the
 * state is worked out.
 */
package com.qualedex.application.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener(private val offset: Int = 0) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first callback at a middle offset reports no state change.
     */
    private var currentState = State.IDLE

    enum class State {
        EXPANDED, // 展开状态
        COLLAPSED, //折叠状态
        IDLE //折叠与展开中间状态
    }

    open fun onStateChanged(appBarLayout: AppBarLayout, state: State) {}

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // 传递一个offset，用于 scroll 时的回调
        onScrollOffsetChanged(verticalOffset)

        // AppBarLayout reports 0 when fully open and a negative offset as it collapses. The offset
        // field lowers the collapse threshold: for example, range 300 and offset 50 give COLLAPSED
        // from -250 on.
        when {
            verticalOffset == 0 -> {
                // scroll 到顶
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                currentState = State.EXPANDED
            }
            //abs 是绝对值（负数变正数）
            abs(verticalOffset) >= appBarLayout.totalScrollRange - offset -> {
                // scroll 到底
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                currentState = State.COLLAPSED
            }
            else -> {
                //scroll 中间状态
                if (currentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                currentState = State.IDLE
            }
        }
    }

    /**
     * 用于 scroll 时的回调
     */
    open fun onScrollOffsetChanged(verticalOffset: Int) {}

}
