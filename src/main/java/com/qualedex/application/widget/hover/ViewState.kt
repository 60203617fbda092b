package com.qualedex.application.widget.hover

/**
 * The positions a hover view can take: closed, hovering part-way, or filling its parent.
 */
enum class ViewState {
    CLOSE,
    HOVER,
    FILL
}
