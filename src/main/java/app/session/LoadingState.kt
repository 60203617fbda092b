package app.session

/**
 * Loading-indicator event emitted by BaseViewModel.uiEvents: SHOW when a request starts,
 * HIDE when the last running request ends. The other constant names are the names screens
 * use for the same two states.
 */
class LoadingState(val state: Int) {

    val status: Int get() = state
    val value: Int get() = state
    val type: Int get() = state

    companion object {
        const val HIDE = 0
        const val SHOW = 1

        const val LOADING = SHOW
        const val SHOW_LOADING = SHOW
        const val TYPE_SHOW = SHOW
        const val Start = SHOW

        const val DISMISS = HIDE
        const val FINISHED = HIDE
        const val DONE = HIDE
        const val COMPLETE = HIDE
        const val DISMISS_LOADING = HIDE
        const val TYPE_HIDE = HIDE
        const val Stop = HIDE
    }
}
