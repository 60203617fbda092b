package share

/**
 * What the merchant share sheet shares: the merchant's title and its sub-domain page, which the
 * QR code and the share links point at.
 */
class ShareContent(val title: String, val subdomainUrl: String) {

    companion object {
        /** Null when there is no page to share. */
        @JvmStatic
        fun create(title: String?, subdomainUrl: String?): ShareContent? {
            if (subdomainUrl.isNullOrEmpty()) return null
            return ShareContent(title.orEmpty(), subdomainUrl)
        }
    }
}
