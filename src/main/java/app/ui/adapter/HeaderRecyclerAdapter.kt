/*
 * Wraps BaseQuickAdapter with the same reflective header creation as HeaderAdapter, plus thin list
 * accessors and click adapters. All data changes go through the base adapter's data list: setItems
 * replaces it, while add and setData append to it. The listener setters translate the base
 * callbacks into RecyclerViewAdapter interfaces.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter
import java.util.ArrayList

abstract class HeaderRecyclerAdapter<T, VH : BaseViewHolder> constructor(
    private val context: Context,
    layoutResId: Int,
    data: MutableList<T> = ArrayList()
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    private fun inflateHeaderView(
        clazz: Class<out HeaderFooterViewHolder<*>>,
        data: HeaderFooterValue
    ): View {
        // Follows the same path as HeaderAdapter: the layout comes from HolderLayoutResolver, and
        // a holder is built by reflection with (Context, View) and bound once.
        val layoutResId: Int = HolderLayoutResolver.getLayoutRes(clazz)
        val layout = FrameLayout(context)
        val view = LayoutInflater.from(context).inflate(layoutResId, layout, false)
        val holder = clazz.getConstructor(Context::class.javaObjectType, View::class.java)
            .newInstance(context, view)
        (holder as HeaderFooterViewHolder<HeaderFooterValue>).onBind(data)
        return view
    }

    fun addHeaderViewHolder(
        clazz: Class<out HeaderFooterViewHolder<*>>,
        data: HeaderFooterValue
    ) {
        addHeaderView(inflateHeaderView(clazz, data))
    }

    /**
     * Counts only data items, not header views.
     */
    fun getDataCount(): Int {
        return data.size
    }

    /**
     * 返回总的数据项
     */
    fun getList(): List<T> {
        // Returns the live backing list, not a copy, so later additions show through it.
        return data
    }

    /**
     * Null or empty input keeps the current items and only triggers a full redraw. Any other input
     * is appended after the existing items, unlike setItems, which replaces them.
     */
    fun setData(data: Collection<T>?) {
        if (data.isNullOrEmpty()) {
            notifyDataSetChanged()
        } else {
            addData(data)
        }
    }

    /** Replaces the whole list; null clears it. */
    fun setItems(items: Collection<T>?) {
        setList(items)
    }

    fun getItems(): List<T> = data

    /** Appends after the existing items. */
    fun add(items: Collection<T>) {
        addData(items)
    }

    fun removeAllHeader() {
        removeAllHeaderView()
    }

    // Configure click listeners
    fun setOnItemChildClickListener(listener: RecyclerViewAdapter.OnItemChildClickListener?) {
        // Each position is checked against the data size before it is forwarded, so an
        // out-of-range position or a null listener produces no call. The adapter argument is
        // dropped.
        super.setOnItemChildClickListener { adapter, view, position ->
            if (position in 0 until data.size && listener != null) {
                listener.onItemChildClick(view, position)
            }
        }
    }

    fun setOnItemClickListener(listener: RecyclerViewAdapter.OnItemClickListener?) {
        // Applies the same range and null guard as the child-click listener.
        super.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until data.size && listener != null) {
                listener.onItemClick(view, position)
            }
        }
    }
}
