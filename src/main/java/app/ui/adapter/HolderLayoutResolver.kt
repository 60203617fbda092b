/*
 * Maps a header holder class to its layout resource. Three known holder classes are matched by
 * fully qualified name; any other class must carry a LayoutRes annotation, whose resId is used.
 */
package app.ui.adapter

import com.qualedex.application.R
import com.qualedex.component.annotation.LayoutRes
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder

internal object HolderLayoutResolver {
    fun getLayoutRes(clazz: Class<out HeaderFooterViewHolder<*>>): Int {
        return layoutResFor(clazz)
    }

    private fun layoutResFor(clazz: Class<out HeaderFooterViewHolder<*>>): Int {
        // Matching is by name string, so a renamed or moved holder class falls through to the
        // annotation lookup.
        return when (clazz.name) {
            "com.qualedex.application.ui.product.business.holder.ProductDownloadHeaderHolder" ->
                R.layout.header_product_download
            "com.qualedex.application.ui.product.business.holder.ImagesTextHeaderHolder" ->
                R.layout.header_images_text
            "com.qualedex.application.ui.product.business.holder.SearchMerchantHeaderHolder" ->
                R.layout.header_search_merchant
            else -> {
                // Without the annotation this throws IllegalArgumentException, which propagates
                // out of addHeaderViewHolder.
                val annotation = clazz.getAnnotation(LayoutRes::class.java)
                    ?: throw IllegalArgumentException("HeaderFooterViewHolder must declare @LayoutRes")
                annotation.resId
            }
        }
    }
}
