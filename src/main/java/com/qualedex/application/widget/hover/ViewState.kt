package com.qualedex.application.widget.hover

/**
 * Positions of a HoverView: hidden below its container, showing its upper half, or filling the
 * container. visibleRatio is the share of the container height the view then covers.
 */
enum class ViewState(val visibleRatio: Float) {
    CLOSE(0f),
    HOVER(0.5f),
    FILL(1f)
}
