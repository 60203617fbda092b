/*
 * Binds each ProductDownloadLog row, with the creation time as the title and the name as the
 * subtitle.
 */
package app.ui.adapter

import android.content.Context
import app.databinding.TwoTextBinding2
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.ProductDownloadLog

class DownloadLogAdapter(context: Context) : HeaderAdapter<ProductDownloadLog, TwoTextBinding2>(
    context,
    R.layout.adapter_download_log,
) {

    override fun convertItem(
        holder: BaseDataBindingHolder<TwoTextBinding2>,
        item: ProductDownloadLog,
    ) {
        // Skips binding when the holder has no data binding; null fields show as empty text.
        val binding = holder.dataBinding ?: return
        binding.subtitleText.text = item.name ?: ""
        binding.titleText.text = item.create_time ?: ""
    }
}
