package app.session

/**
 * Text a ViewModel asks its screen to show as a toast (BaseViewModel.messages).
 * success is false for error texts.
 */
class ToastMessage @JvmOverloads constructor(val message: String? = null, val success: Boolean = true) {

    val text: String? get() = message

    fun peek(): String? = message
}
