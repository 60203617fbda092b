/*
 * Classifies a scroll position into one of four content sections and derives header, video, sticky
 * tab and toolbar updates, each reported in a Decision. The tracker keeps the previous section,
 * visibility flags and toolbar value between calls, so decide has to be called on every scroll
 * with consistent inputs for the change flags to be right.
 */
package com.qualedex.application.ui.product

import kotlin.math.abs

internal class LayoutTracker {
    private var sectionIndex = 0
    private var wasExtraWideHeaderVisible = false
    private var wasStickyTabsVisible = false
    private var lastScrolledY = -1f

    fun decide(
        pixelsScrolled: Int,
        visibleTop: Int,
        visibleBottom: Int,
        secondSectionTop: Int,
        thirdSectionTop: Int,
        lastSectionTop: Int,
        contentHeight: Int
    ): Decision {
        // Probe point halfway between the visible top and bottom, in content coordinates
        val probe = pixelsScrolled + visibleTop + (visibleBottom - visibleTop).coerceAtLeast(0) / 2
        // A bottom edge within 2 px of the content end forces section 3 even when the probe is
        // short of lastSectionTop; e.g. scrolled 1000 with visible 0..800 gives probe 1400.
        val newSection = when {
            pixelsScrolled + visibleBottom + 2 >= contentHeight || probe >= lastSectionTop -> 3
            probe >= thirdSectionTop -> 2
            probe >= secondSectionTop -> 1
            else -> 0
        }
        val sectionChanged = newSection != sectionIndex
        sectionIndex = newSection

        val extraWideHeaderVisible = pixelsScrolled > 720
        // Only the call that first crosses 720 px reports a pause; staying beyond it or scrolling
        // back reports none.
        val shouldPauseVideo = extraWideHeaderVisible && !wasExtraWideHeaderVisible
        wasExtraWideHeaderVisible = extraWideHeaderVisible

        val stickyTabsVisible = pixelsScrolled > 360
        val stickyTabsChanged = stickyTabsVisible != wasStickyTabsVisible
        wasStickyTabsVisible = stickyTabsVisible

        var toolbarBlendAlpha: Float? = null
        if (pixelsScrolled <= 800) {
            val value = (pixelsScrolled / 360f).coerceIn(0f, 1f)
            // Alpha is scrolled/360 capped at 1, e.g. 180 gives 0.5, reported on the first call or
            // when it moves more than 0.02; null means keep the current blend, and past 800 px the
            // stored value is left as is.
            if (lastScrolledY < 0f || abs(value - lastScrolledY) > 0.02f) {
                lastScrolledY = value
                toolbarBlendAlpha = value
            }
        }

        return Decision(
            sectionIndex,
            sectionChanged,
            shouldPauseVideo,
            wasStickyTabsVisible,
            stickyTabsChanged,
            toolbarBlendAlpha
        )
    }

    data class Decision(
        val sectionIndex: Int,
        val sectionChanged: Boolean,
        val pauseVideo: Boolean,
        val stickyTabsVisible: Boolean,
        val stickyTabsChanged: Boolean,
        val toolbarBlendAlpha: Float?
    )
}
