/*
 * Adds the common parameters and a signature to URLs and JSON bodies. signUrlIfAllowed reloads the
 * domain whitelist from preferences and may move the host to the API host. It signs only URLs that
 * WebUrlPolicy accepts and whose host is whitelisted, and it returns the rest unsigned. Signing
 * copies the parameters into a ParamBuilder, where addCommonParams replaces stale common fields
 * and the old sign and then computes a new sign through SignatureBuilder. captchaUrl signs through
 * RequestSigner instead.
 */
package app.net

import android.net.Uri
import app.res.AppConfig
import app.util2.AppPreferences
import app.util2.JsonUtils
import com.qualedex.application.K3Application
import com.qualedex.application.ui.webview.WebUrlPolicy
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.Locale

object UrlSigner {
    /**
     * rewriteToApiHost uses only these two hosts. allowedHostSet is the wider set used for the
     * signing check.
     */
    private val allowedHosts =
        setOf(
            "app.service.example",
            "test.service.example",
        )

    private fun buildUrl(
        path: String,
        params: Map<String, String>,
    ): String {
        val builder = Uri.parse(AppConfig.apiHost).buildUpon().appendEncodedPath(path)
        // appendQueryParameter encodes each value, and the parameters follow signParams order:
        // caller keys, then common keys, then sign.
        RequestSigner.signParams(params).forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun captchaUrl(count: Long): String = buildUrl("Utils/captcha", mapOf("count" to count.toString()))

    private fun addCommonParams(params: ParamBuilder): ParamBuilder {
        val app = K3Application.getInstance()
        val user = app.userManager.getUser()
        val udid = app.userManager.getUdid()

        // Removing first means that re-signing a URL that already carries these fields replaces
        // them instead of adding them again.
        removeCommonParams(params)

        val ieid =
            ClientUtils.bytesToHex(
                ClientUtils.md5(udid!!.toByteArray(StandardCharsets.UTF_8)),
            ).orEmpty()

        params.put("IEID", ieid)
        params.put("timestamp", System.currentTimeMillis().toString())
        params.put("version", AppConfig.versionName)
        params.put("site", AppConfig.interfaceSite)
        params.put("network", ClientUtils.getNetworkType())

        if (user != null) {
            params.put("user_id", user.user_id.orEmpty())
            params.put("login_time", user.login_time)
            // session_id goes into web signatures only when AppConfig.webSignSessionId is set.
            if (AppConfig.webSignSessionId) {
                params.put("session_id", user.session_id.orEmpty())
            }
        } else {
            params.put("user_id", "0")
        }

        // sign is removed before computeSign so that an earlier signature never becomes part of
        // the signed input.
        params.remove("sign")
        val sign = computeSign(params)
        params.put("sign", sign)
        return params
    }

    private fun buildSignedUrl(
        uri: Uri,
        params: ParamBuilder,
    ): String {
        addCommonParams(params)
        return buildQueryString(uri, params)
    }

    @JvmStatic
    fun buildSignedJson(params: Map<String, String>?): JSONObject {
        val p = ParamBuilder()
        params?.forEach { (key, value) ->
            if (key.isNotBlank() && key != "sign") {
                p.put(key, value)
            }
        }
        addCommonParams(p)
        val json = JSONObject()
        for (param in p.getParamsList()) {
            // JSONObject.put replaces an existing name, so a later entry with the same name wins.
            json.put(param.name, param.value)
        }
        return json
    }

    private fun buildQueryString(
        uri: Uri,
        params: ParamBuilder,
    ): String {
        val base = StringBuilder()
        val scheme = uri.scheme
        if (!scheme.isNullOrBlank()) {
            base.append(scheme).append("://")
        }
        base.append(uri.host.orEmpty())
        if (uri.port != -1) {
            base.append(":").append(uri.port)
        }
        // The original query and user info are not copied. The query values already sit in params.
        base.append(uri.encodedPath.orEmpty())
        val fragment = uri.encodedFragment
        var url = base.toString()
        val hasFragment = !fragment.isNullOrBlank()
        if (hasFragment) {
            url = "$url#$fragment"
        }
        val connector = if (hasFragment && fragment?.contains("?") == true) "&" else "?"
        return "$url$connector${params.toQueryString()}"
    }

    @JvmStatic
    fun signUrl(
        url: String,
        additionalParams: Map<String, String>?,
    ): String = signUrlIfAllowed(url, additionalParams)

    @JvmStatic
    fun signUrlIfAllowed(
        url: String,
        additionalParams: Map<String, String>? = null,
        skipDomainRewrite: Boolean = false,
    ): String {
        loadDomainWhitelist()
        // With skipDomainRewrite set, the URL is checked and signed exactly as given.
        val input = if (skipDomainRewrite) url else rewriteToApiHost(url)
        val uri = Uri.parse(input)
        val host = uri.host
        val isAllowed = WebUrlPolicy.isAllowedSigningUrl(input) && isWhitelistedHost(host)
        // A refused URL comes back unsigned, and that URL may already be rewritten.
        if (!isAllowed) return input

        val params = ParamBuilder()
        // getQueryParameter returns the decoded first value, so a repeated name keeps only its
        // first occurrence.
        uri.queryParameterNames.forEach { name ->
            uri.getQueryParameter(name)?.let { params.put(name, it) }
        }
        // Extra parameters are put after the URL's own parameters.
        additionalParams?.forEach { (key, value) -> params.put(key, value) }
        return buildSignedUrl(uri, params)
    }

    private fun computeSign(params: ParamBuilder): String {
        val baseKey = AppConfig.baseKey
        return SignatureBuilder.buildSignature(baseKey, params.getParamsList().map { it.name to it.value })
    }

    private fun allowedHostSet(): Set<String> {
        // allowedHostSet is rebuilt on each call, so a change to AppConfig.apiHost takes effect at
        // once.
        val baseHost = Uri.parse(AppConfig.apiHost).host?.lowercase(Locale.ROOT)
        return buildSet {
            add("app.service.example")
            add("app.mirror.example")
            add("h5.partner.example")
            add("test.service.example")
            add("www.shop.example")
            baseHost?.let { add(it) }
        }
    }

    @JvmStatic
    fun rewriteToApiHost(url: String): String {
        val uri = Uri.parse(url)
        val incomingHost = uri.host?.lowercase(Locale.ROOT) ?: return url
        val baseUri = Uri.parse(AppConfig.apiHost)
        val baseHost = baseUri.host?.lowercase(Locale.ROOT) ?: return url
        if (incomingHost in allowedHosts && baseHost in allowedHosts && incomingHost != baseHost) {
            val authority = baseHost + if (uri.port != -1) ":${uri.port}" else ""
            return uri
                .buildUpon()
                .scheme(baseUri.scheme ?: uri.scheme)
                .encodedAuthority(authority)
                .build()
                .toString()
        }
        return url
    }

    @JvmStatic
    fun loadDomainWhitelist() {
        // Each call replaces the WebUrlPolicy whitelist. A missing or unparsable value yields an
        // empty list, and null entries are dropped.
        val stored = AppPreferences.getString("domian_whitelist")
        val hosts = JsonUtils.jsonToList(stored, String::class.java).orEmpty().filterNotNull()
        WebUrlPolicy.setDomainWhitelist(hosts)
    }

    private fun removeCommonParams(params: ParamBuilder) {
        params.remove("IEID")
        params.remove("timestamp")
        params.remove("version")
        params.remove("site")
        params.remove("network")
        params.remove("user_id")
        params.remove("login_time")
        params.remove("session_id")
        params.remove("sign")
    }

    private fun isWhitelistedHost(host: String?): Boolean {
        // A null or blank host is never whitelisted. Other hosts are lowercased before both
        // lookups.
        if (host.isNullOrBlank()) return false
        val normalizedHost = host.lowercase(Locale.ROOT)
        return WebUrlPolicy.isDomainWhitelistedHost(normalizedHost) || allowedHostSet().contains(normalizedHost)
    }

    /**
     * Applies the same checks as signUrlIfAllowed to the URL as given, without rewriting its host.
     */
    fun isSigningAllowed(url: String): Boolean {
        loadDomainWhitelist()
        if (!WebUrlPolicy.isAllowedSigningUrl(url)) return false
        val host = Uri.parse(url).host
        return isWhitelistedHost(host)
    }
}
