package detail

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtils
import app.viewmodel.UserViewModel
import com.qualedex.application.model.KeyValue
import com.qualedex.application.ui.merchant.MerchantProductListActivity

/**
 * "分类" tab of MerchantDetailActivity: the shop's product categories (filter_menu.categorys),
 * handed in by the activity once the merchant detail arrives. A tap opens the shop's product list
 * for that category.
 */
class MerchantCategoryFragment : Fragment() {

    private val categories = ArrayList<KeyValue>()
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = CategoryAdapter()
        recyclerView = list
        return list
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    /** Replaces the shown categories; an empty list clears them. */
    fun setCategories(items: List<KeyValue>) {
        categories.clear()
        categories.addAll(items)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun openCategory(category: KeyValue) {
        val activity = activity ?: return
        // The merchant is the one the host activity has loaded into its UserViewModel.
        val merchant = ViewModelProvider(activity)[UserViewModel::class.java].merchantLive.value ?: return
        val intent = Intent(activity, MerchantProductListActivity::class.java)
        intent.putExtra("merchant", merchant)
        intent.putExtra("category_id", category.key)
        intent.putExtra("desc", category.name)
        startActivity(intent)
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            val padding = ScreenUtils.dp2px(14f)
            text.setPadding(padding, padding, padding, padding)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[position]
            (holder.itemView as TextView).text = category.name
            holder.itemView.setOnClickListener { openCategory(category) }
        }
    }

    companion object {
        private const val MERCHANT_ID = "merchant_id"

        fun newInstance(merchantId: String): MerchantCategoryFragment = MerchantCategoryFragment().apply {
            arguments = Bundle().apply { putString(MERCHANT_ID, merchantId) }
        }
    }
}
