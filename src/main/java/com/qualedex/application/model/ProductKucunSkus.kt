/*
 * Holds a number and a price, both as nullable strings.
 */
package com.qualedex.application.model

data class ProductKucunSkus(
    var num: String? = null,
    var price: String? = null //价格
)
