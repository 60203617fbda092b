/*
 * Scales an image size down, never up, and keeps its aspect ratio. The scale is the smallest of 1,
 * 4096 divided by each side, and the square root of 4,000,000 divided by the area, further reduced
 * by any positive caller limit. Each side is then floored, with 1 as the minimum.
 */
package com.qualedex.application.ui.webview

import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

/** 按比例缩小图片尺寸；最大宽高只作为上限，另受最长边与总像素限制。 */
object WebImageSizePolicy {
    const val DEFAULT_WIDTH = 720
    const val DEFAULT_HEIGHT = 1280
    private const val MAX_EDGE = 4_096
    private const val MAX_PIXELS = 4_000_000.0

    data class Size(
        val width: Int,
        val height: Int,
    )

    fun fit(width: Int, height: Int, maxWidth: Int?, maxHeight: Int?): Size {
        require(width > 0 && height > 0) { "图片尺寸无效" }
        /**
         * The 720×1280 default applies only when both limits are null. If one limit is given, a
         * null or non-positive value for the other means no limit on that side.
         */
        val useDefaultLimit = maxWidth == null && maxHeight == null
        val limitWidth = if (useDefaultLimit) DEFAULT_WIDTH else maxWidth ?: 0
        val limitHeight = if (useDefaultLimit) DEFAULT_HEIGHT else maxHeight ?: 0
        var scale = min(
            1.0,
            min(
                MAX_EDGE / width.toDouble(),
                min(
                    MAX_EDGE / height.toDouble(),
                    sqrt(MAX_PIXELS / (width.toDouble() * height.toDouble())),
                ),
            ),
        )
        /**
         * Example: 4000×2000 with maxWidth 1000 and maxHeight null gives a pixel-cap scale of
         * sqrt(4e6/8e6) ≈ 0.707, then the width limit lowers it to 0.25, so the result is
         * 1000×500.
         */
        if (limitWidth > 0) scale = min(scale, limitWidth / width.toDouble())
        if (limitHeight > 0) scale = min(scale, limitHeight / height.toDouble())
        return Size(
            width = floor(width * scale)
                .toInt()
                .coerceAtLeast(1),
            height = floor(height * scale)
                .toInt()
                .coerceAtLeast(1),
        )
    }
}
