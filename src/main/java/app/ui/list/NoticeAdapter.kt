/*
 * Binds Notice items to text rows, showing each notice's content, creation time and type. The
 * constructor copies the given list into a mutable list and removes null entries first, so convert
 * never receives a null item.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.TextRowBinding
import com.qualedex.application.model.Notice
import com.qualedex.application.ui.base.BaseBindingAdapter

/**
 * A null argument passes null to the base adapter; otherwise the null entries are filtered out
 * before the list is copied.
 */
class NoticeAdapter @JvmOverloads constructor(list: List<Notice?>? = null) :
    BaseBindingAdapter<TextRowBinding, Notice>(list?.filterNotNull()?.toMutableList()) {

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBViewHolder<TextRowBinding> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextRowBinding.inflate(inflater, parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(
        holder: BaseVBViewHolder<TextRowBinding>,
        item: Notice
    ) {
        // Content, create_time and type fill the title, subtitle and value views in that order.
        holder.getBinding().titleText.text = item.content
        holder.getBinding().subtitleText.text = item.create_time
        holder.getBinding().valueText.text = item.type
    }
}
