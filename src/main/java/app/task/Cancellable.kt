package app.task

/** Work that can be given up; BaseViewModel disposes the ones it tracks when it is cleared. */
interface Cancellable {
    fun dispose()
}
