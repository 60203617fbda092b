/*
 * Binds selectable image thumbnails in a three-column grid and records which data indices are
 * checked in a map that both binding and toggling use. toggleSelection flips the check icon on the
 * tapped view at once, and convertItem redraws the icon from the same map whenever a row is
 * rebound.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import app.util2.ScreenUtils
import app.databinding.ImagePairBinding
import com.qualedex.application.R
import ui.topsnackbar.ImageLoader
import java.util.HashMap

class ImagePickerAdapter(context: Context) :
    HeaderAdapter<String, ImagePairBinding>(context, R.layout.adapter_publish_wechat_moments_item) {

    /**
     * Three equal columns after removing two 8dp gaps; for example, a width of 1080 with dp(8)=24
     * gives (1080-48)/3 = 344 pixels per square.
     */
    private val itemWidth = (ScreenUtils.screenWidth() - ScreenUtils.dp(8f) * 2) / 3
    internal val selectedPositions: MutableMap<Int, Boolean> = HashMap()

    override fun convertItem(holder: BaseDataBindingHolder<ImagePairBinding>, item: String) {
        val pair = holder.dataBinding
        pair?.let {
            it.rightIcon.layoutParams = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            val context = it.root.context
            val ivImg = it.rightIcon
            ImageLoader.loadImage(context, ivImg, item, ImageLoader.buildOptions(R.drawable.default_image))
            it.leftIcon.setImageResource(if (selectedPositions[holder.bindingAdapterPosition - headerLayoutCount] == true) R.drawable.ic_checked else R.drawable.ic_unchecked)
        }
    }

    fun getSelectedPositions(): Map<Int, Boolean> {
        return selectedPositions
    }

    /**
     * mPosition must be the data index (adapter position minus headers), because convertItem looks
     * up the map with that index.
     */
    fun toggleSelection(view: View, mPosition: Int) {
        val iconImageView = view.findViewById<ImageView>(R.id.leftIcon)!!  // the check icon (binding leftIcon)
        if (selectedPositions.containsKey(mPosition)) {
            // 如果当前图片已被选中，则取消选中
            selectedPositions.remove(mPosition)
            iconImageView.setImageResource(R.drawable.ic_unchecked)
        } else {
            // 只有在选中图片少于9张时才允许选中
            if (selectedPositions.size > 8) {
                // Reached when nine entries already exist, so a tenth selection is refused and the
                // map stays unchanged.
                ScreenUtils.showToast("最多只能选择9张图片")
            } else {
                // 选中当前图片
                selectedPositions[mPosition] = true
                iconImageView.setImageResource(R.drawable.ic_checked)
            }
        }
    }
}
