/*
 * Shows products in a four-column grid, reports the tapped product and its position to an optional
 * listener, then dismisses. showProducts loads the list into the adapter and shows the dialog, so
 * it is the call that fills the grid. The close button only dismisses. Every item click flows from
 * the adapter into onItemClick, which looks up the product by its position.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder

class ProductSelectDialog(context: Activity) : Dialog(context, R.style.dialog_theme), OnClickListener {

    private var listener: OnItemSelectedListener? = null

    private val activity: Activity = context

    /**
     * Created during field initialization, before the init block runs, so initView can attach it
     * to the RecyclerView.
     */
    private val adapter = ProductAdapter(context)

    init {
        initView()
    }

    private fun initView() {
        setCanceledOnTouchOutside(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView: View = layoutInflater.inflate(R.layout.product_select_dialog, null)
        setContentView(DialogUtils.wrapContent(this, contentView, true))
        requireViewById<View>(R.id.closeButton).setOnClickListener(this)
        adapter.setOnItemClickListener { view: View?, position: Int ->
            this.onItemClick(
                view,
                position
            )
        }
        val recyclerView = requireViewById<RecyclerView>(R.id.recyclerView)
        // Four columns per row, so eight products fill two rows.
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = adapter

        DialogUtils.initDialog(this)
    }

    private fun onItemClick(view: View?, position: Int) {
        if (listener != null) {
            // The item is read from the adapter's current list at the clicked position.
            listener!!.onItemSelected(position, adapter.getItem(position))
        }
        // Dismisses after every item tap, with or without a listener.
        dismiss()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun showProducts(list: MutableList<Product.PublishBean>?) {
        adapter.setList(list)
        // The list is set before show(), so the grid already holds the products when the dialog
        // appears.
        super.show()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.closeButton) {
            dismiss()
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: Product.PublishBean)
    }

    inner class ProductAdapter(context: Context) :
        BaseRecyclerAdapter<Product.PublishBean>(context) {
        override fun onBindItemViewResId(): Int {
            return R.layout.product_item
        }

        /**
         * Items with a null or empty picture fall back to the bundled pictureRes image; otherwise
         * the image is loaded from the picture URL.
         */
        override fun onBindItemViewData(holder: RecyclerViewHolder, item: Product.PublishBean) {
            holder.setText(R.id.productTitle, item.title)
            if (TextUtils.isEmpty(item.picture)) {
                holder.setImageResource(R.id.productImage, item.pictureRes)
            } else {
                holder.setImageUrl(R.id.productImage, item.picture)
            }
        }
    }

    /**
     * Reapplies the dialog setup each time the dialog starts, on top of the setup done at
     * construction.
     */
    override fun onStart() {
        super.onStart()
        DialogUtils.initDialog(this)
    }
}
