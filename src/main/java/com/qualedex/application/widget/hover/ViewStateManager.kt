/*
 * Exposes the current view state and lets callers change it, optionally choosing whether to
 * animate.
 */
package com.qualedex.application.widget.hover

interface ViewStateManager {
    val state: ViewState
    fun changeState(state: ViewState)
    fun changeState(state: ViewState, animate: Boolean)
}
