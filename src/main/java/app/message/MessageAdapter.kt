/*
 * Binds each AppMessage into a list row, showing its insert time, its title and its content with
 * HTML tags stripped.
 */
package app.message

import app.databinding.ImageTextBaseBinding
import app.util.AppUtils
import app.util2.DateUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.db.AppMessage
import com.qualedex.application.ui.base.BaseDataBindingAdapter

class MessageAdapter : BaseDataBindingAdapter<AppMessage, ImageTextBaseBinding>(R.layout.adapter_message_item) {

    override fun convertItem(holder: BaseDataBindingHolder<ImageTextBaseBinding>, item: AppMessage) {
        // Rows without a data binding are left unbound rather than failing.
        val binding = holder.dataBinding ?: return
        // Messages from today only show the time, older ones the full date.
        binding.subtitle.text = if (DateUtils.isSameDay(item.insertDate)) {
            DateUtils.formatMillis(item.insertDate, "HH:mm")
        } else {
            DateUtils.formatMillis(item.insertDate, "yyyy-MM-dd HH:mm")
        }
        // A null title or content becomes an empty string, so a reused row is overwritten instead
        // of keeping the previous item's text.
        binding.footerText.text = item.title ?: ""
        binding.title.text = AppUtils.stripHtmlTags(item.content ?: "")
    }
}
