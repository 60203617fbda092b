/*
 * Host callbacks the bridge uses to start QR scanning or photo taking.
 */
package com.qualedex.application.ui.webview

interface JsListener {
    fun openQRCodeScan()

    fun takePhoto(count: String, sizeType: String, sourceType: String, callback: JsUploadImageTakeResultCallback)

}
