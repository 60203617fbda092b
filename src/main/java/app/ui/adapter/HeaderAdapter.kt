/*
 * Base for data-binding list adapters that can prepend header views built from
 * HeaderFooterViewHolder classes. The holder's layout comes from HolderLayoutResolver, and an
 * instance is made by reflection. It is bound once with the given data, and only its view is added
 * as a header; the holder object itself is not kept.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import java.util.ArrayList

abstract class HeaderAdapter<T, VB: ViewDataBinding> constructor(private val context: Context, layoutResId: Int, data: MutableList<T> = ArrayList()) : BaseDataBindingAdapter<T, VB>(layoutResId, data) {

    private fun createHeaderView(clazz: Class<out HeaderFooterViewHolder<*>>, data: HeaderFooterValue): View {
        val layoutResId: Int = HolderLayoutResolver.getLayoutRes(clazz)
        // A throwaway FrameLayout parent lets inflation apply the layout's root layout params,
        // while attachToRoot false keeps the view detached.
        val layout = FrameLayout(context)
        val view = LayoutInflater.from(context).inflate(layoutResId, layout, false)
        // Each holder class needs a public constructor taking (Context, View); otherwise
        // getConstructor throws NoSuchMethodException.
        val holder = clazz.getConstructor(Context::class.javaObjectType, View::class.java).newInstance(context, view)
        (holder as HeaderFooterViewHolder<HeaderFooterValue>).onBind(data)
        return view
    }

    /**
     * 新增一个带有特定数据的HeaderHolder
     */
    fun addHeaderViewHolder(clazz: Class<out HeaderFooterViewHolder<*>>, data: HeaderFooterValue) {
        addHeaderView(createHeaderView(clazz, data))
    }

    /**
     * 增加一项
     */
    fun addItem(itemData: T?) {
        if (itemData != null)
            addData(itemData)
    }

}
