/*
 * Lists SKU rows as a quantity with a shared unit and a price prefixed with ￥. The unit is held by
 * the adapter rather than by the items, so changing it rebinds every row.
 */
package app.ui.adapter

import android.content.Context
import app.databinding.AbstractTwoTextBinding
import app.util2.NumberUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.ProductKucunSkus

/**
 * The incoming list is copied by toMutableList, so later changes to the caller's list do not reach
 * the adapter.
 */
class SkuQuantityAdapter(
    context: Context,
    data: List<ProductKucunSkus>,
    private var quantityUnit: String,
) : HeaderAdapter<ProductKucunSkus, AbstractTwoTextBinding>(
    context,
    R.layout.adapter_kucun_skus_item,
    data.toMutableList(),
) {

    override fun convertItem(
        holder: BaseDataBindingHolder<AbstractTwoTextBinding>,
        item: ProductKucunSkus,
    ) {
        val binding = holder.dataBinding ?: return
        // The sku_quantity_format string receives the item count first and the unit second.
        binding.firstText.text = binding.firstText.context.getString(
            R.string.sku_quantity_format,
            item.num,
            quantityUnit,
        )
        binding.secondText.text = "￥" + NumberUtils.formatPrice(item.price)
    }

    fun setQuantityUnit(quantityUnit: String) {
        // An equal unit returns early, which avoids a needless full refresh.
        if (this.quantityUnit == quantityUnit) return
        this.quantityUnit = quantityUnit
        notifyDataSetChanged()
    }
}
