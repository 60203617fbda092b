package share

/**
 * What the shop share dialog shares: the shop's title and its own web address (subdomain_url).
 * MerchantDetailActivity builds it under the name ShareContent.
 */
data class ShareRequest(val title: String, val subdomainUrl: String) {
    companion object {
        /** Null when the shop has no address to share; a missing title becomes empty. */
        fun create(title: String?, subdomainUrl: String?): ShareRequest? {
            if (subdomainUrl.isNullOrBlank()) return null
            return ShareRequest(title.orEmpty(), subdomainUrl)
        }
    }
}
