/*
 * Shows product parameters as name and value pairs in two text views.
 */
package app.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Product
import app.databinding.TitleSubtitleBinding

class PropsAdapter(context: Context) : HeaderAdapter<Product.PropsBean, TitleSubtitleBinding>(context, R.layout.adapter_product_param_item) {

    override fun convertItem(holder: BaseDataBindingHolder<TitleSubtitleBinding>, item: Product.PropsBean) {
        holder.dataBinding?.let {
            // With no name, the title is cleared and only the value shows; otherwise a name
            // "Color" and value "Red" show as "Color：" and "Red", and a null value shows as empty.
            if (item.pname.isNullOrEmpty()) {
                it.subtitleText.text = item.vname ?: ""
                it.titleText.text = ""
            } else {
                it.titleText.text = item.pname + "："
                it.subtitleText.text = item.vname ?: ""
            }
        }
    }
}
