/*
 * Holds a runtime WeChat app id and the latest payment result for the whole process. createApi
 * builds an IWXAPI from the application context and the resolved id, and consumePayResult hands
 * the stored result out once.
 */
package com.qualedex.application.wx

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.res.AppConfig

object WxPayHelper {
    enum class PayResult {
        NONE,
        SUCCESS,
        CANCEL,
        FAILED,
    }

    @Volatile
    private var lastAppId: String? = null

    @Volatile
    private var lastPayResult: PayResult = PayResult.NONE

    fun updateAppId(appId: String?) {
        // Trimming and dropping empty text means an input of "  " clears the id, so resolveAppId
        // falls back to the configured one.
        lastAppId = appId?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun createApi(context: Context, checkSignature: Boolean = true): IWXAPI {
        val appId = resolveAppId()
        return WXAPIFactory.createWXAPI(context.applicationContext, appId, checkSignature)
    }

    // Falls back to the configured app id when none has been set at runtime.
    fun resolveAppId(): String {
        return lastAppId.orEmpty().ifBlank { AppConfig.wxAppId }
    }

    fun updatePayResult(result: PayResult) {
        lastPayResult = result
    }

    fun consumePayResult(): PayResult {
        val result = lastPayResult
        // Resetting makes each result readable once; a second call with no new update returns
        // NONE.
        lastPayResult = PayResult.NONE
        return result
    }
}
