/*
 * Defines four load states; declaration order sets each ordinal.
 */
package app.loadmore

/**
 * 加载状态
 */
enum class LoadState {
    Complete,
    Loading,
    Fail,
    End
}
