package com.qualedex.application.ui.base

/**
 * Keeps the highest page index accepted so far.
 */
class PageCounter {
    private var max: Int = 0

    fun reset() {
        max = 0
    }

    /**
     * Sets the mark to [requestedPageIndex], or to 0 when it is null or [status] is 1.
     */
    fun update(requestedPageIndex: Int?, status: Int?) {
        // Status 1 or a missing index resets the mark to 0, e.g. update(5, 1) leaves 0 and
        // update(5, 0) leaves 5.
        max = if (requestedPageIndex == null || status == 1) 0 else requestedPageIndex
    }

    /**
     * Moves the mark to [requested] if it is higher than the current one.
     * Returns true when the mark moved, false otherwise.
     */
    fun advanceTo(requested: Int): Boolean {
        // Equal indices are refused, so a repeated page request such as advanceTo(3) twice moves
        // the mark only once.
        if (requested <= max) return false
        max = requested
        return true
    }

    /**
     * True when both flags are false.
     */
    fun neither(status: Boolean, sizeZero: Boolean): Boolean = !status && !sizeZero
}
