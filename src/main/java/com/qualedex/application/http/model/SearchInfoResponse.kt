/*
 * Holds a search result: a total, matched products and related merchants. Every field has a
 * default, so any absent field reads as 0 or null.
 */
package com.qualedex.application.http.model

import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product

import com.google.gson.annotations.JsonAdapter

/**
 * Only maybe_like_products is read through a custom Gson adapter; the other fields use Gson's
 * default mapping.
 */
@Suppress("unused")
data class SearchInfoResponse(
    var total: Int = 0,
    var items: List<Product>? = null,
    @JsonAdapter(ProductListOrObjectJsonAdapter::class)
    var maybe_like_products: List<Product>? = null,
    var similar_suppliers: List<Merchant>? = null,
    var sub_suppliers: List<Merchant>? = null,
    var master_supplier: Merchant? = null,
    var supplier: Merchant? = null,
)
