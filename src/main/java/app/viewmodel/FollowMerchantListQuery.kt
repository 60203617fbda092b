/*
 * Holds the where filter plus the optional sort and keyword of a merchant-list query.
 */
package app.viewmodel

data class FollowMerchantListQuery(val where: String, val sort: String?, val keyword: String?)
