/*
 * Holds one row of a browse list: either a date header or a product, told apart by type.
 */
package com.qualedex.application.ui.browser.model

import com.qualedex.application.model.Product

data class BrowseProductItem(
    val type: Int,
    val date: String? = null,
    val product: Product? = null
) {
    companion object {
        const val TYPE_DATE = 1
        const val TYPE_PRODUCT = 2
    }
}
