package header

import com.qualedex.application.model.Merchant
import com.qualedex.component.widget.recyclerview.HeaderFooterValue

/**
 * Header value carrying the merchant shown above search results.
 */
class MerchantHeader(val merchant: Merchant) : HeaderFooterValue()
