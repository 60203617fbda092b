/*
 * Decides which URLs count as trusted for the web bridge. It keeps three sets: plain trusted
 * hosts, a separately loaded domain whitelist, and exact origins on non-default ports. Every
 * decision goes through parse, which rejects relative, host-less, unparseable or userinfo-bearing
 * URLs. Methods that read or change the mutable sets lock the object, and resetToDefaults clears
 * all of them back to the built-in hosts. The object also maps the legacy image host to an app
 * proxy origin and back, and upgrades known image hosts from http to https.
 */
package com.qualedex.application.ui.webview

import app.net.OriginWhitelist
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

object WebUrlPolicy {
    const val LEGACY_IMAGE_ORIGIN = "https://web-image-proxy.example"

    private val defaultHosts = setOf(
        "app.alpha-api.example",
        "app.beta-shop.example",
        "mobile.gamma-trade.example",
        "test.alpha-api.example",
        "main.delta-site.example",
        "outer.delta-site.example",
    )
    /**
     * Starts as a copy of the defaults. setTrustedHosts replaces it completely, so the defaults
     * remain only if the new list repeats them.
     */
    private val trustedHosts = defaultHosts.toMutableSet()
    private val domainWhitelist = linkedSetOf<String>()
    /** Exact origins (scheme, host and port) trusted on a non-default port; see addTrustedHostFromUrl. */
    private val trustedOrigins = linkedSetOf<ParsedUrl>()

    private val httpsImageHosts = setOf(
        "pics.delta-media.example",
        "pics03.delta-media.example",
        "assets.delta-media.example",
        "shared.delta-media.example",
    )

    /**
     * These are string prefixes on the lowercased host, covering the 10, 127, link-local,
     * 172.16–31 and 192.168 ranges.
     */
    private val privateHostPrefixes = listOf(
        "10.", "127.", "169.254.", "172.16.", "172.17.", "172.18.", "172.19.", "172.20.",
        "172.21.", "172.22.", "172.23.", "172.24.", "172.25.", "172.26.", "172.27.",
        "172.28.", "172.29.", "172.30.", "172.31.", "192.168.",
    )

    /**
     * port is -1 when the URL names no port. parse never builds an instance with a null host.
     */
    private data class ParsedUrl(val scheme: String, val host: String?, val port: Int)

    @Synchronized
    fun setTrustedHosts(hosts: Collection<String>) {
        trustedHosts.clear()
        hosts.forEach {
            // Entries are lowercased only. Blank entries are skipped, and duplicates collapse in
            // the set.
            val host = it.lowercase()
            if (host.isNotBlank()) trustedHosts.add(host)
        }
    }

    @Synchronized
    fun addTrustedHost(host: String) {
        val normalizedHost = host.lowercase()
        if (normalizedHost.isNotBlank()) trustedHosts.add(normalizedHost)
    }

    @Synchronized
    fun addTrustedHostFromUrl(url: String?) {
        val parsed = parse(url) ?: return
        // A host reached on a non-default port (the API host of a local server) is trusted only as
        // that exact origin, as OriginWhitelist trusts the API origin.
        if (!isDefaultWebPort(parsed)) {
            if (parsed.scheme in setOf("http", "https") && !parsed.host.isNullOrBlank()) trustedOrigins.add(parsed)
            return
        }
        parsed.host?.takeIf { it.isNotBlank() }?.let { trustedHosts.add(it) }
    }

    @Synchronized
    fun resetToDefaults() {
        trustedHosts.clear()
        trustedHosts.addAll(defaultHosts)
        domainWhitelist.clear()
        trustedOrigins.clear()
    }

    /**
     * 写入应用级域名白名单。
     * 归一化规则：trim+lowercase；
     * 过滤 IP、带端口、localhost、含 userinfo、私网/链路本地。
     */
    @Synchronized
    fun setDomainWhitelist(hosts: Collection<String>) {
        domainWhitelist.clear()
        hosts
            .map { it.trim().lowercase() }
            .filter { host ->
                val parsed = parse("https://$host") ?: return@filter false
                parsed.host == host &&
                    parsed.port == -1 &&
                    !isPrivateOrRawIpHost(host)
            }
            .forEach { domainWhitelist.add(it) }
    }

    @Synchronized
    fun getTrustedHosts(): Set<String> = trustedHosts + domainWhitelist

    /** 每个可信 host 同时生成 http 与 https 两条 origin 规则。 */
    @Synchronized
    fun getTrustedOriginRules(): Set<String> =
        getTrustedHosts().flatMapTo(LinkedHashSet()) { listOf("http://$it", "https://$it") } +
            trustedOrigins.map { "${it.scheme}://${it.host}:${it.port}" }

    /** 默认端口且 host 在可信列表或域名白名单中时视为可信。 */
    @Synchronized
    fun isTrustedOrigin(url: String?): Boolean {
        val parsed = parse(url) ?: return false
        val host = parsed.host ?: return false
        // Exact origins are checked first, because they are exactly the non-default-port URLs that
        // the port check below would reject.
        if (parsed in trustedOrigins) return true
        if (!isDefaultWebPort(parsed) || host.isBlank()) return false
        return host in trustedHosts || host in domainWhitelist
    }

    /** 只要求 http/https 协议与合法端口。 */
    fun isWebPageUrl(url: String?): Boolean =
        parse(url)?.let { it.scheme in setOf("http", "https") && it.port in -1..65535 } == true

    @Synchronized
    fun canKeepBridge(originalUrl: String?, nextUrl: String): Boolean =
        isTrustedOrigin(originalUrl) && isTrustedOrigin(nextUrl)

    fun isAllowedSigningUrl(url: String?): Boolean = isTrustedOrigin(url)

    @Synchronized
    fun isAllowedUploadUrl(url: String?): Boolean = OriginWhitelist.isAllowed(url)

    fun resolveUploadUrl(url: String?): String? = OriginWhitelist.resolve(url)

    /** 判断 host 是否在应用级域名白名单中。 */
    @Synchronized
    fun isDomainWhitelistedHost(host: String): Boolean =
        host.lowercase() in domainWhitelist

    /** 判断是否为旧版图片域名下使用默认端口的 http/https 地址。 */
    fun isLegacyImageUrl(url: String): Boolean {
        val parsed = parse(url) ?: return false
        // Accepts http with no port or port 80, and https with no port or port 443. Any other port
        // is not treated as legacy.
        return parsed.host == "photos.alpha-api.example" &&
            parsed.scheme in setOf("http", "https") &&
            if (parsed.scheme == "http") parsed.port in listOf(-1, 80) else isDefaultHttpsPort(parsed.port)
    }

    /** 旧版图片地址改走应用代理源；已知图片域名的 http 地址升级为 https。 */
    fun normalizeUploadedImageUrl(url: String): String {
        val parsed = parse(url) ?: return url
        if (isLegacyImageUrl(url)) {
            // The whole original URL, scheme included, is URL-encoded into one url parameter, for
            // example "$LEGACY_IMAGE_ORIGIN/legacy?url=http%3A%2F%2F…".
            return "$LEGACY_IMAGE_ORIGIN/legacy?url=${URLEncoder.encode(url, "UTF-8")}"
        }
        val host = parsed.host
        // Only http on no port or port 80 is upgraded. asHttpsUrl drops the port. host!! is
        // non-null here because the host was matched against the set.
        return if (
            parsed.scheme == "http" &&
            host in httpsImageHosts &&
            parsed.port in listOf(-1, 80)
        ) asHttpsUrl(url, host!!) else url
    }

    /** 将应用原生代理 URL 还原为受控的旧 http 图片地址。 */
    fun legacyImageSource(proxyUrl: String): String? {
        val parsed = parse(proxyUrl) ?: return null
        // Cannot throw, because parse already accepted the same string.
        val proxy = URI(proxyUrl)
        if (
            parsed.scheme != "https" ||
            parsed.host != "web-image-proxy.example" ||
            !isDefaultHttpsPort(parsed.port) ||
            proxy.rawPath != "/legacy" ||
            proxy.rawFragment != null
        ) return null
        val query = proxy.rawQuery ?: return null
        // URLEncoder turns any '&' inside the wrapped URL into %26, so a raw '&' means an extra
        // parameter, and the URL is rejected.
        if (!query.startsWith("url=") || query.contains('&')) return null
        val source = runCatching {
            URLDecoder.decode(query.removePrefix("url="), "UTF-8")
        }.getOrNull() ?: return null
        // The decoded target is checked again, so only a legacy image URL can come out.
        if (!isLegacyImageUrl(source)) return null
        val decoded = URI(source)
        return "http://photos.alpha-api.example${decoded.rawPath.orEmpty()}${decoded.rawQuery?.let { "?$it" }.orEmpty()}"
    }

    private fun asHttpsUrl(url: String, host: String): String {
        val source = URI(url)
        val path = source.rawPath.orEmpty()
        // Rebuilt from the raw path, query and fragment, so percent-encoding is kept and any port
        // is dropped.
        return "https://$host$path${source.rawQuery?.let { "?$it" }.orEmpty()}${source.rawFragment?.let { "#$it" }.orEmpty()}"
    }

    private fun isDefaultHttpsPort(port: Int): Boolean = port == -1 || port == 443

    /**
     * Schemes other than http and https never count as a default web port.
     */
    private fun isDefaultWebPort(url: ParsedUrl): Boolean = when (url.scheme) {
        "http" -> url.port == -1 || url.port == 80
        "https" -> isDefaultHttpsPort(url.port)
        else -> false
    }

    private fun isPrivateOrRawIpHost(host: String): Boolean {
        val normalized = host.lowercase(Locale.ROOT)
        if (normalized == "localhost" || normalized == "localhost.") return true
        if (privateHostPrefixes.any(normalized::startsWith)) return true

        // URI keeps the brackets on IPv6 hosts, so they are stripped before the literal checks.
        val withoutBrackets = normalized.removePrefix("[").substringBefore("]")
        if (withoutBrackets.matches(Regex("""^[0-9]{1,3}(\.[0-9]{1,3}){3}$"""))) return true
        // This also catches short numeric forms such as "1.2" that the dotted-quad pattern misses.
        if (withoutBrackets.matches(Regex("""^[0-9.]+$""")) && withoutBrackets.contains(".")) return true
        // A colon left at this point marks an IPv6 literal.
        return withoutBrackets.contains(":")
    }

    private fun parse(url: String?): ParsedUrl? {
        if (url.isNullOrBlank()) return null
        val parsed = runCatching { URI(url) }.getOrNull() ?: return null
        // URI leaves the host null for authorities it cannot read as server-based, so such URLs
        // are rejected. Kotlin's lowercase() is locale-independent.
        val scheme = parsed.scheme?.lowercase() ?: return null
        val host = parsed.host?.lowercase() ?: return null
        if (!parsed.isAbsolute || parsed.rawAuthority.isNullOrBlank()) return null
        // 含 userinfo 的地址不接受。
        if (parsed.userInfo != null) return null
        return ParsedUrl(scheme, host, parsed.port)
    }
}
