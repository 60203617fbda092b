package app.ui.main

/**
 * A page of MainActivity (or of a page) that lays itself out around the system bars: it gets
 * the status-bar height on top and the navigation-bar height at the bottom whenever they change.
 */
interface KeyboardInsetsListener {

    fun onInsetsChanged(statusBarHeight: Int, navigationBarHeight: Int)
}
