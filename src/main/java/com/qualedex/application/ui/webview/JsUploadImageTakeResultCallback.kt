/*
 * Result callback for photo picking; onFailure does nothing unless overridden.
 */
package com.qualedex.application.ui.webview

abstract class JsUploadImageTakeResultCallback {
    abstract fun onSuccess(filePaths: List<String>?)

    open fun onFailure(message: String?) {}
}
