package com.qualedex.application

/**
 * Intent keys of the product detail screen. AppNavigator.openProductDetail puts the product id
 * under ARG_ID; links from other builds may name it by code or number instead.
 */
object Constants {
    const val ARG_ID = "product_id"
    const val ARG_CODE = "product_code"
    const val ARG_NO = "product_no"
    /** Detail section to scroll to once the product is shown. */
    const val KEY_SCROLL_TO = "scroll_to"
}
