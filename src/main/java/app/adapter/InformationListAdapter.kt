package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.model.Information
import ui.topsnackbar.ImageLoader

/**
 * Rows for articles: image, title, excerpt, date and category.
 */
class InformationListAdapter : BaseQuickAdapter<Information, BaseViewHolder>(R.layout.adapter_information_item_bind) {

    override fun convert(holder: BaseViewHolder, item: Information) {
        holder.getViewOrNull<ImageView>(R.id.iv_img)?.let { imageView ->
            // A default placeholder shows while the picture loads.
            ImageLoader.loadImage(imageView.context, imageView, item.picture, R.mipmap.global_default)
        }
        holder.getViewOrNull<TextView>(R.id.tv_title)?.text = item.title
        holder.getViewOrNull<TextView>(R.id.tv_content)?.text = item.article_cut
        holder.getViewOrNull<TextView>(R.id.tv_date)?.text = item.create_time
        holder.getViewOrNull<TextView>(R.id.tv_type)?.text = "分类：" + item.category
    }
}
