/*
 * Holds merchant list filters as string pairs plus an optional sort key.
 */
package app.viewmodel

data class MerchantListQuery(
    val filters: Map<String, String>,
    val sort: String?
)
