/*
 * Shows Merchant rows through a single MerchantItemProvider and holds the preview flag that the
 * provider reads on each bind. It also adapts the base adapter's click callbacks to
 * RecyclerViewAdapter listener interfaces.
 */
package app.ui.list

import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseSimpleAdapter
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter

class MerchantListAdapter : BaseSimpleAdapter<Merchant>() {
    private var previewEnabled = false

    init {
        // The lambda captures this adapter, so the provider sees the current value of
        // previewEnabled at bind time.
        addItemProvider(MerchantItemProvider { previewEnabled })
    }

    /**
     * Nothing is refreshed here, so only rows bound after this call reflect the new value.
     */
    fun setPreviewEnabled(previewEnabled: Boolean) {
        this.previewEnabled = previewEnabled
    }

    /**
     * Always 0, matching the provider's itemViewType.
     */
    override fun getItemType(data: List<Merchant>, position: Int): Int {
        return 0
    }

    fun addList(list: List<Merchant>) {
        addData(list)
    }

    fun getDataCount(): Int {
        return data.size
    }

    val list: List<Merchant>
        get() = data

    /**
     * Wraps the listener and drops the adapter argument. A null listener makes child clicks do
     * nothing.
     */
    fun setOnItemChildClickListener(listener: RecyclerViewAdapter.OnItemChildClickListener?) {
        setOnItemChildClickListener { _, view, position ->
            listener?.onItemChildClick(view, position)
        }
    }

    fun setOnItemClickListener(listener: RecyclerViewAdapter.OnItemClickListener?) {
        setOnItemClickListener { _, view, position ->
            listener?.onItemClick(view, position)
        }
    }

    private companion object
}
