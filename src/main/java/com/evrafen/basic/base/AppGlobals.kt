/*
 * Holds the application context, a main-thread Handler and the optional callbacks the host app
 * supplies once through init. getAppContext and getMainHandler read lateinit fields, so init must
 * run before either is called, or Kotlin throws UninitializedPropertyAccessException. The callback
 * accessors work without a registered callback: interceptMessage then answers false, getConfig
 * answers null and runLogoutCallback does nothing.
 */
package com.evrafen.basic.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import message.MessageSender

object AppGlobals {
    /**
     * Set from context.applicationContext in init, so no Activity passed to init is kept alive by
     * this object.
     */
    private lateinit var appContext: Context
    private lateinit var mainHandler: Handler
    private var stringProvider: (() -> String)? = null
    private var configProvider: (() -> MessageSender)? = null
    private var logoutCallback: (() -> Unit)? = null
    private var messageInterceptor: ((Int, String) -> Boolean)? = null
    private var flagProvider: (() -> Boolean)? = null

    @JvmStatic
    fun getAppContext(): Context {
        return appContext
    }

    @JvmStatic
    fun interceptMessage(code: Int, msg: String): Boolean {
        // True only when a registered interceptor claims this code and message; with no
        // interceptor the message counts as not handled.
        return messageInterceptor?.invoke(code, msg) ?: false
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        return mainHandler
    }

    @JvmStatic
    fun init(
        context: Context,
        stringProvider: (() -> String)?,
        configProvider: (() -> MessageSender)?,
        logoutCallback: (() -> Unit)?,
        messageInterceptor: ((Int, String) -> Boolean)?,
        flagProvider: (() -> Boolean)?
    ) {
        this.appContext = context.applicationContext
        // Bound to the main looper, so anything posted through it runs on the UI thread whichever
        // thread called init.
        this.mainHandler = Handler(Looper.getMainLooper())
        this.stringProvider = stringProvider
        this.configProvider = configProvider
        this.logoutCallback = logoutCallback
        this.messageInterceptor = messageInterceptor
        this.flagProvider = flagProvider
    }

    @JvmStatic
    fun runLogoutCallback() {
        logoutCallback?.invoke()
    }

    @JvmStatic
    fun getConfig(): MessageSender? {
        // Invokes the provider on every call; AppGlobals keeps no copy of the result.
        return configProvider?.invoke()
    }
}
