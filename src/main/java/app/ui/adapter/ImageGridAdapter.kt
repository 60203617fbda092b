/*
 * Shows each image URL as a full-width picture whose height follows the image's aspect ratio, and
 * opens an image browser at the tapped index. On a first bind the view is a square as wide as the
 * screen while Glide loads. When the drawable arrives, the listener resizes the view and records
 * the width, height and URL under the data index. Later binds at that index with the same URL
 * reuse the recorded size and skip the measuring listener.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.merchant.AppNavigator
import app.util2.ScreenUtils
import app.databinding.EmptyBaseBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.qualedex.application.R
import kotlin.math.max
import kotlin.math.roundToInt
import ui.topsnackbar.ImageLoader

class ImageGridAdapter(context: Context) :
    HeaderAdapter<String, EmptyBaseBinding>(context, R.layout.adapter_product_images) {

    /**
     * Screen width, used as the width of every item and as the side of the placeholder square
     * before an image's size is known.
     */
    private val itemSize = ScreenUtils.screenWidth()

    // 用于缓存图片尺寸的Map
    private val bitmapInfos = HashMap<Int, BitmapInfo>()

    // 最大bitmap size
    private val maxBitmapSize = max(ScreenUtils.screenHeight() * 4, itemSize * 2).coerceAtMost(8192)

    override fun convertItem(holder: BaseDataBindingHolder<EmptyBaseBinding>, item: String) {
        val imageView = holder.dataBinding?.root as? ImageView ?: return
        // This is the data index rather than the adapter position, so header rows shift neither
        // the cache keys nor the browser's start index.
        val position = holder.bindingAdapterPosition - headerLayoutCount
        // 使用 FIT_XY，使图片填充整个ImageView
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        // The browser receives a copy of the current list, so later changes to the adapter data do
        // not alter it.
        imageView.setOnClickListener {
            AppNavigator.openImageBrowser(imageView.context, ArrayList(data), position)
        }

        // 检查缓存中是否已存在该图片的尺寸信息
        val bitmapInfo = bitmapInfos[position]?.takeIf { it.url == item }

        // 设置固定宽度
        val params = imageView.layoutParams
        // A cached entry exists only after a successful load, so rebinding the same image at the
        // same position skips measuring and requests the image at its known size.
        if (bitmapInfo != null) {
            params.width = bitmapInfo.width
            params.height = bitmapInfo.height
            // 如果已缓存，直接应用已缓存的尺寸
            imageView.layoutParams = params
            ImageLoader.loadResized(imageView.context, imageView, item, bitmapInfo.width, bitmapInfo.height, R.drawable.default_image)
            return
        }

        // 第一次加载时强制以固定宽度显示
        params.height = itemSize
        params.width = itemSize
        imageView.layoutParams = params


        // Glide downsamples to fit within itemSize wide and maxBitmapSize tall; on a 1080x2340
        // screen the height limit is max(9360, 2160), capped to 8192.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
            .override(itemSize, maxBitmapSize)

        // 使用Glide加载图片，设置固定宽度
        Glide.with(imageView.context)
            .load(item)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                // Returning true at the end tells Glide not to set the drawable itself, so this
                // method must apply the layout params and call setImageDrawable.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 设置scaleType为FIT_XY，确保图片填满整个itemSize
                    if (imageView.scaleType != ImageView.ScaleType.FIT_XY) {
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                    }

                    // 确保有合法的intrinsicWidth，避免除零错误
                    val intrinsicWidth = resource.intrinsicWidth.takeIf { it > 0 } ?: itemSize

                    // 按比例调整高度
                    val newLayoutParams = imageView.layoutParams
                    // Scales the height by the same factor that stretches the width to itemSize;
                    // for example, itemSize 1080 and a 540x900 drawable give a ratio of 2.0 and a
                    // height of 1800.
                    val ratio = itemSize.toFloat() / intrinsicWidth
                    val finalHeight = (resource.intrinsicHeight * ratio).roundToInt()

                    newLayoutParams.width = itemSize
                    newLayoutParams.height = finalHeight

                    imageView.layoutParams = newLayoutParams
                    imageView.setImageDrawable(resource)

                    // 缓存标准化后的尺寸
                    bitmapInfos[position] = BitmapInfo(itemSize, finalHeight, item)

                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide show the error drawable; nothing is cached, so
                    // the next bind measures again.
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * 用于存储图片尺寸信息的类
     */
    private data class BitmapInfo(val width: Int, val height: Int, val url: String)
}
