/*
 * Holds four integer safe-area insets: top, bottom, left and right.
 */
package com.qualedex.application.ui.webview

data class JsSafeAreaInsets(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
