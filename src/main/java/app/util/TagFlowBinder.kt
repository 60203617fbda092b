/*
 * Binds lists of tag strings to a TagFlowView by setting its row limit and an adapter.
 * setupSimpleTags uses SimpleTagAdapter with up to ten rows. setupTags maps styleType 0 to one row
 * with TagAdapter style 10, and styleType 1 to ten rows with style 12. TagAdapter uses that style
 * number to pick both the item layout and the background of non-empty tags.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qualedex.application.R
import com.qualedex.component.widget.flowview.FlowAdapter
import com.qualedex.component.widget.flowview.TagFlowView
import com.qualedex.component.widget.listview.ListViewHolder

/**
 * TagFlowView 标签流布局绑定工具类
 * 
 * 封装 TagFlowView 标签流布局的适配器设置，提供简单和复杂两种样式的标签展示
 */
object TagFlowBinder {

    /**
     * 设置TagFlowView的简单标签显示
     * 
     * @param tagFlowView 标签流布局View
     * @param tagNames 标签名称列表
     */
    fun setupSimpleTags(tagFlowView: TagFlowView, tagNames: List<String>) {
        tagFlowView.setMaxRow(10)
        tagFlowView.setAdapter(SimpleTagAdapter(tagFlowView.context, tagNames))
    }

    /**
     * 设置TagFlowView的标签显示
     * 
     * @param tagFlowView 标签流布局View
     * @param tagNames 标签名称列表
     * @param styleType 0, 标签单行显示；1，标签多行显示
     */
    fun setupTags(tagFlowView: TagFlowView, tagNames: List<String>, styleType: Int) {
        // A styleType other than 0 or 1 leaves the view's row limit and adapter unchanged.
        when (styleType) {
            0 -> {
                tagFlowView.setMaxRow(1)
                tagFlowView.setAdapter(TagAdapter(tagFlowView.context, tagNames, 10))
            }
            1 -> {
                tagFlowView.setMaxRow(10)
                tagFlowView.setAdapter(TagAdapter(tagFlowView.context, tagNames, 12))
            }
            else -> {}
        }
    }

    /**
     * 简单标签适配器类
     * 用于显示简单样式的标签
     * 
     * @param context 上下文
     * @param list 标签数据列表
     */
    private class SimpleTagAdapter(
        context: Context,
        list: List<String>
    ) : FlowAdapter<String>(context, list) {

        override fun onBindItemViewResId(): Int {
            return R.layout.simple_tag_item
        }

        override fun onBindItemViewData(holder: ListViewHolder, item: String) {
            // The cast requires the item view handed back by the holder to be a TextView;
            // otherwise a ClassCastException is thrown.
            val tagText = holder.getView<View>() as TextView
            tagText.text = item
        }
    }

    /**
     * 标签适配器类
     * 用于显示可自定义样式的标签
     * 
     * @param context 上下文
     * @param list 标签数据列表
     * @property styleType 样式类型（10=单行样式，12=多行样式）
     */
    private class TagAdapter(
        context: Context,
        list: List<String>,
        private val styleType: Int
    ) : FlowAdapter<String>(context, list) {

        override fun onBindItemViewResId(): Int {
            // Values other than 10 and 12 fall back to the compact layout, the same one style 10
            // uses.
            return when (styleType) {
                10 -> R.layout.tag_item
                12 -> R.layout.tag_item_wide
                else -> R.layout.tag_item
            }
        }

        /**
         * Empty strings, checked null-safely through TextUtils, get the empty background and text
         * color whatever the style. Non-empty tags get the compact background only for style 10
         * and the wide one for any other value.
         */
        override fun onBindItemViewData(holder: ListViewHolder, item: String) {
            val tagText = holder.getView<View>() as TextView
            tagText.text = item
            
            // 设置不同的背景色和文字颜色
            if (TextUtils.isEmpty(item)) {
                // 设置背景色
                tagText.setBackgroundResource(R.drawable.tag_bg_empty)
                // 设置文字颜色
                tagText.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text_empty))
            } else {
                // 设置背景色
                if (styleType == 10) {
                    tagText.setBackgroundResource(R.drawable.tag_bg_compact)
                } else {
                    tagText.setBackgroundResource(R.drawable.tag_bg_wide)
                }
                // 设置文字颜色
                tagText.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text_normal))
            }
        }
    }

}
