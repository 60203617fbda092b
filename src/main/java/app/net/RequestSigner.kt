/*
 * Builds the parameters that signed API requests carry and the MD5 signature over them.
 * commonParams gathers device, app and user fields. signParams merges the caller's parameters with
 * those fields and adds a sign made by computeSign, which hashes the sorted key-value pairs
 * between two copies of AppConfig.baseKey. Each call reads the current user and udid from
 * K3Application, so the result reflects the login state at call time.
 */
package app.net

import app.res.AppConfig
import app.util2.Md5Utils
import com.qualedex.application.K3Application
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.TreeMap

object RequestSigner {
    @JvmStatic
    fun commonParams(timestamp: String = currentTimestamp()): LinkedHashMap<String, String> {
        val app = K3Application.getInstance()
        val user = app.userManager.getUser()
        val udid = app.userManager.getUdid()
        // The udid must be non-null, because the !! throws before any map is built. IEID is the
        // hex MD5 of the udid's UTF-8 bytes.
        return linkedMapOf(
            "IEID" to ClientUtils.bytesToHex(ClientUtils.md5(udid!!.toByteArray(StandardCharsets.UTF_8))).orEmpty(),
            "timestamp" to timestamp,
            "version" to AppConfig.versionName,
            "site" to AppConfig.interfaceSite,
            "network" to ClientUtils.getNetworkType(),
        ).also { params ->
            if (user != null) {
                params["user_id"] = user.user_id.orEmpty()
                params["login_time"] = user.login_time.toString()
                params["session_id"] = user.session_id.orEmpty()
            } else {
                // Logged-out requests still carry user_id as "0", but they have no login_time or
                // session_id.
                params["user_id"] = "0"
            }
        }
    }

    @JvmStatic
    fun signParams(params: Map<String, String>?): LinkedHashMap<String, String> {
        val merged = linkedMapOf<String, String>()
        params?.forEach { (key, value) ->
            if (key.isBlank() || key == "sign" || key == "Sign" || key == "Timestamp") return@forEach
            merged[key] = value
        }
        // putAll runs after the caller's keys are copied, so a caller value for a common key such
        // as timestamp is replaced but keeps its earlier position.
        merged.putAll(commonParams())
        merged["sign"] = computeSign(merged)
        return merged
    }

    @JvmStatic
    fun computeSign(params: Map<String, String>): String {
        // TreeMap orders keys by String.compareTo, so uppercase sorts first: {b=2, a=1, IEID=x}
        // gives baseKey + "IEIDxa1b2" + baseKey.
        val sorted = TreeMap<String, String>()
        params.forEach { (key, value) ->
            if (key == "sign" || key == "Sign" || key == "Timestamp") return@forEach
            sorted[key] = value
        }
        val payload = buildString {
            append(AppConfig.baseKey)
            sorted.forEach { (key, value) ->
                append(key)
                append(value)
            }
            append(AppConfig.baseKey)
        }
        return Md5Utils.encryptMD5ToString(payload).lowercase(Locale.ROOT)
    }

    @JvmStatic
    fun currentTimestamp(): String = (System.currentTimeMillis()).toString()
}
