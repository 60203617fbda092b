/*
 * Binds each Renlano item into an info card, setting the title text and a contact line, and
 * registers three child views for child-click callbacks.
 */
package renlano.adapter

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Renlano
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import app.databinding.InfoCardBinding

class RenlanoAdapter : BaseDataBindingAdapter<Renlano, InfoCardBinding>(R.layout.adapter_renlano_item) {

    init {
        addChildClickViewIds(R.id.serviceTerms, R.id.expressRate, R.id.renlanoPromise)
    }

    override fun convertItem(holder: BaseDataBindingHolder<InfoCardBinding>, item: Renlano) {
        holder.dataBinding?.apply {
            extraText.text = item.title
            // A null contact still shows the label, followed by an empty value.
            footerText.text = "联系人：" + (item.contact ?: "")
        }
    }
}
