/*
 * Helpers for request metadata: hex encoding of byte arrays, escaping of characters outside
 * printable ASCII, a network-type label, a cached User-Agent and MD5 digests. getUserAgent runs
 * the device model through escapeUnicode, so that part of the header stays printable ASCII. The
 * cache fields are plain object state with no locking, and the User-Agent is built on the first
 * call and reused after that.
 */
package app.net

import android.os.Build
import android.text.TextUtils
import app.res.AppConfig
import app.util2.NetworkUtils
import app.util2.ScreenUtils
import com.qualedex.application.K3Application
import java.security.MessageDigest

/** 网络请求相关的通用工具集合。 */
object ClientUtils {
    /**
     * Holds the User-Agent after the first getUserAgent call; null or empty means it is rebuilt.
     */
    private var userAgentCache: String? = null
    /**
     * Overwritten on every getNetworkType call.
     */
    private var networkTypeCache: String? = null

    /** 坐标字段名配置（当前未被读取）。 */
    private val coordinateKeysList = listOf(CoordinateKeys("lat", "lon"))

    /** 将字节数组转换为十六进制字符串。 */
    @JvmStatic
    fun bytesToHex(input: ByteArray?): String? {
        // Null and empty input both give null, not an empty string.
        if (input == null || input.isEmpty()) {
            return null
        }
        val sb = StringBuilder("")
        for (b in input) {
            // Masking with 0xff reads the byte as unsigned: byte -1 becomes 255 and gives "ff",
            // and byte 10 gives "a", which is padded to "0a".
            var hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length < 2) {
                sb.append(0)
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /** 将非 ASCII 字符转换为 Unicode 转义序列。 */
    @JvmStatic
    fun escapeUnicode(str: String): String {
        val sb = StringBuilder()
        for (c in str) {
            if (c.code > 31 && c.code < 127) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code.toInt()))
            }
        }
        return sb.toString()
    }

    /** 返回当前网络类型并写入缓存。 */
    @JvmStatic
    fun getNetworkType(): String {
        // Only a result of 1 maps to "WIFI"; every other value, including no connection, is
        // reported as "4G".
        val type = if (NetworkUtils.getNetworkType(K3Application.getInstance().applicationContext) == 1) "WIFI" else "4G"
        networkTypeCache = type
        return type
    }

    /** 组装并缓存 User-Agent。 */
    @JvmStatic
    fun getUserAgent(): String {
        if (!TextUtils.isEmpty(userAgentCache)) {
            return userAgentCache ?: ""
        }
        val version = Build.VERSION.RELEASE
        val model = Build.MODEL
        val escapedModel = escapeUnicode(model)
        val screenWidth = ScreenUtils.width()
        val screenHeight = ScreenUtils.height()
        // Format: interfaceSite, a space, versionName/android release/width,height/escaped model.
        // With sample values that is "site 2.1/android 13/1080,2400/Pixel".
        userAgentCache = StringBuilder(80)
            .append(AppConfig.interfaceSite)
            .append(" ")
            .append(AppConfig.versionName)
            .append("/")
            .append("android ")
            .append(version)
            .append("/")
            .append(screenWidth).append(",").append(screenHeight)
            .append("/")
            .append(escapedModel)
            .toString()
        return userAgentCache ?: ""
    }

    /** 对输入字节数组执行 MD5 摘要。 */
    @JvmStatic
    fun md5(input: ByteArray?): ByteArray? {
        // A null input throws inside the try, so null input and any digest failure both print a
        // stack trace and return null.
        try {
            val md = MessageDigest.getInstance("MD5")
            return md.digest(input ?: throw NullPointerException())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /** 坐标字段键值对。 */
    class CoordinateKeys(private val latKey: String, private val lonKey: String)
}
