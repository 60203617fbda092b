package header

import com.qualedex.component.widget.recyclerview.HeaderFooterValue

/**
 * Header value carrying a product's HTML detail text, shown above the detail images.
 */
class ProductDetailTextHeader(val content: String) : HeaderFooterValue()
