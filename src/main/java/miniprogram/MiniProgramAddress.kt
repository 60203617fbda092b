package miniprogram

/**
 * Where a merchant's WeChat mini-program store opens: the merchant's title and its sub-domain page,
 * which the mini program shows.
 */
class MiniProgramAddress(val title: String, val subdomainUrl: String) {

    companion object {
        /** Null when the merchant has no sub-domain page to open. */
        @JvmStatic
        fun create(title: String?, subdomainUrl: String?): MiniProgramAddress? {
            if (subdomainUrl.isNullOrEmpty()) return null
            return MiniProgramAddress(title.orEmpty(), subdomainUrl)
        }
    }
}
