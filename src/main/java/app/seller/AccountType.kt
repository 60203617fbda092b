/*
 * Maps a numeric account type code to a kind, with Unsupported for null or unknown codes.
 */
package app.seller

enum class AccountType {
    Seller,
    Supplier,
    Unsupported;

    companion object {
        fun fromCode(code: Int?): AccountType {
            return when (code) {
                0 -> Seller
                1 -> Supplier
                else -> Unsupported
            }
        }
    }
}
