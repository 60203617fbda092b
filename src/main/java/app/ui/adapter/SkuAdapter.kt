/*
 * Lists the options of one SKU dimension and tracks a single selected option. Each option is
 * enabled only when SkuHelper.hasColorAndSize accepts it together with the option chosen in the
 * other dimension.
 */
package app.ui.adapter

import android.content.Context
import android.widget.TextView
import com.qualedex.application.R
import com.qualedex.application.model.ProductSkus
import com.qualedex.application.ui.base.BaseListAdapter
import com.qualedex.component.widget.listview.ListViewHolder
import app.product.ui.SkuHelper

class SkuAdapter(
    context: Context,
    list: List<String>,
    private val skus: List<ProductSkus>?
) : BaseListAdapter<String>(context, list as MutableList<String>) {
    private var selectedValue: String? = null
    private var otherSelection: String? = null

    fun getSelectedValue(): String? {
        return selectedValue
    }

    fun selectOption(option: String?): String? {
        otherSelection = option
        // A change in the other dimension drops the current choice when the pair is no longer
        // accepted, and the return value tells the caller what remains selected.
        if (selectedValue != null && !SkuHelper.hasColorAndSize(selectedValue!!, option, skus)) {
            selectedValue = null
        }
        notifyDataSetChanged()
        return selectedValue
    }

    fun toggleValue(s: String) {
        // The result of SkuHelper.differentOrNull becomes the new selection, then all rows rebind
        // to update their selected state.
        selectedValue = SkuHelper.differentOrNull(selectedValue, s)
        notifyDataSetChanged()
    }

    override fun onBindItemViewResId(): Int {
        return R.layout.item_sku_option
    }

    override fun onBindItemViewData(holder: ListViewHolder, item: String) {
        val v = holder.getView() as TextView
        v.text = item
        v.isEnabled = SkuHelper.hasColorAndSize(item, otherSelection, skus)
        v.isSelected = selectedValue == item
    }

}
