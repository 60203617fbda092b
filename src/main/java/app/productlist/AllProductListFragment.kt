package app.productlist

import app.res.LayoutIds

/**
 * The all-products tab of the main screen: the base product list with the default list type.
 */
class AllProductListFragment : ProductListFragment(LayoutIds.fragment_product, "default")
