/*
 * Holds the current media display mode and hands pause, fullscreen and back actions to the
 * injected callbacks, so the controller touches no views itself. setMode is the only method that
 * changes state; the other methods pass straight through to a callback.
 */
package com.qualedex.application.ui.product

/**
 * 图片 / 视频混合媒体的纯模式控制器。
 *
 * 所有副作用通过构造函数注入的 lambda 派发。
 */
class MediaModeController(
    private val onModeChanged: (MediaMode) -> Unit,
    private val onPauseVideo: () -> Unit,
    private val onFullscreenStateChanged: (Boolean) -> Unit,
    private val onBackFromFullscreen: () -> Unit
) {
    /**
     * 媒体展示模式。
     */
    enum class MediaMode(val code: Int) {
        IMAGES(0),
        VIDEO(1),
        STOCK_IMAGES(2)
    }

    /**
     * Starts at IMAGES, so setMode(IMAGES) on a new controller returns false and fires no
     * callback.
     */
    private var mode: MediaMode = MediaMode.IMAGES

    /** 暂停视频播放。 */
    fun pauseVideo() {
        onPauseVideo()
    }

    /** 进入全屏视频：不触发任何回调。 */
    fun enterFullscreen() {
    }

    /** 从全屏返回。 */
    fun backFromFullscreen() {
        onBackFromFullscreen()
    }

    /**
     * 通知外部已进入全屏状态。
     */
    fun notifyFullscreenOn() {
        onFullscreenStateChanged(true)
    }

    /** 通知外部已退出全屏状态。 */
    fun notifyFullscreenOff() {
        onFullscreenStateChanged(false)
    }

    /**
     * Host 生命周期的 `onPause` 转发入口：暂停视频播放。
     */
    fun onHostPause() {
        onPauseVideo()
    }

    /** 模式未变返回 `false`（外部可以据此短路后续动作）；变则回调并返回 `true`。 */
    fun setMode(requested: MediaMode): Boolean {
        // The early return keeps onModeChanged from firing again when the same mode is requested
        // twice.
        if (mode == requested) return false
        mode = requested
        onModeChanged(requested)
        return true
    }
}
