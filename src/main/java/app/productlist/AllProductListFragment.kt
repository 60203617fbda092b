package app.productlist

import com.qualedex.application.R

/**
 * The all-products tab of the main screen: the base product list with the default list type.
 */
class AllProductListFragment : ProductListFragment(R.layout.fragment_product, "default")
