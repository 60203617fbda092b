/*
 * Binds products into ProductItemView rows, applying the shared sold-out flag and any follow state
 * that the app's product manager overrides.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.K3Application
import com.qualedex.application.model.Product
import com.qualedex.application.view.ProductItemView

class ProductAdapter(private val adapterContext: Context) : HeaderRecyclerAdapter<Product, BaseViewHolder>(adapterContext, 0) {
    private var soldOut: Boolean = false

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(ProductItemView(parent.context));
    }

    override fun convert(holder: BaseViewHolder, item: Product) {
        val status: Int = K3Application.getInstance().productManager.getValue(item.id)
        // A status of 0 keeps the product's own isFollow; 1 sets it to true, and any other nonzero
        // value sets it to false.
        if (status != 0) {
            item.isFollow = status == 1
        }
        val itemView = holder.itemView
        if (itemView is ProductItemView) {
            itemView.setSoldOut(soldOut)
            itemView.setData(item)
        }
    }

    /**
     * Does not refresh the list, so the flag reaches only rows bound after this call.
     */
    fun setSoldOut(soldOut: Boolean) {
        this.soldOut = soldOut
    }
}
