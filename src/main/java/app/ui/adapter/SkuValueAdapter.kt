/*
 * Shows one attribute's values as selectable text items. Each item is enabled according to
 * SkuHelper.hasColor against the given SKUs, and it is marked selected when it equals the single
 * selected value. toggleSelection updates that value and then redraws all rows.
 */
package app.ui.adapter

import android.content.Context
import app.product.ui.SkuHelper
import com.qualedex.application.R
import com.qualedex.application.model.ProductSkus
import com.qualedex.application.ui.base.BaseListAdapter
import com.qualedex.component.widget.listview.ListViewHolder
import android.widget.TextView

/**
 * The list is cast to MutableList, not copied, so the adapter works on the caller's list object.
 */
class SkuValueAdapter(
    context: Context,
    list: List<String>,
    private val skus: List<ProductSkus>?,
) : BaseListAdapter<String>(context, list as MutableList<String>) {

    private var selected: String? = null

    val selectedValue: String?
        get() = selected

    override fun onBindItemViewResId(): Int {
        return R.layout.item_sku_value
    }

    override fun onBindItemViewData(holder: ListViewHolder, item: String) {
        // The item layout's root view must be a TextView, because the holder's view is cast to one
        // directly.
        val textView = holder.getView() as TextView
        textView.text = item
        textView.isEnabled = SkuHelper.hasColor(item, skus)
        textView.isSelected = selected == item
    }

    fun toggleSelection(value: String?) {
        selected = SkuHelper.differentOrNull(selected, value)
        // Redraws every item so the previously selected one loses its selected state.
        notifyDataSetChanged()
    }
}
