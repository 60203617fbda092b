package com.qualedex.application

import app.http.repository.AuthRepository
import app.http.repository.ProductRepository
import app.json.ErrorMessages
import app.net.ApiClient
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Server

/** The network core and repositories through the app's own classes, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Test
    fun signedRequestComesBackParsed() {
        AppRun.server()
        val product = runBlocking { ProductRepository.value.fetchProduct("1001") }
        assertEquals("女士羊毛大衣 K1001", product.title)
    }

    @Test
    fun requestSignedWithAnotherKeyIsRefused() {
        val other = Server.start(0, "another-key")
        try {
            val body = ApiClient.value.client.newCall(
                Request.Builder().url("http://127.0.0.1:${other.port()}/Product/Category").build()
            ).execute().body!!.string()
            assertTrue(body, body.contains("\"code\":403"))
        } finally {
            other.stop()
        }
    }

    @Test
    fun smsCodesTooFastAreRateLimited() {
        AppRun.server()
        runBlocking { AuthRepository.value.requestVerifyCode("13900009999", "signup", "") }
        val error = runCatching { runBlocking { AuthRepository.value.requestVerifyCode("13900009999", "signup", "") } }.exceptionOrNull()!!
        assertEquals(429, ErrorMessages.codeOf(error))
        assertEquals("请求过快，请稍后再试", ErrorMessages.messageOf(error))
    }
}
