/*
 * Shows one card per shop type: an empty placeholder, or a nested list of that type's accounts.
 * Account selections are grouped by type in itemsByType. Each bind creates a fresh
 * ShopAccountAdapter that writes into the type's list in that map. A tap on an account that has
 * not expired toggles it, redraws the nested list and notifies childClickListener. The selection
 * can be exported as JSON or as a map of sids, and restoreSelection rebuilds it from such a map.
 */
package app.shop.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemShopBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Shop
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import ui.topsnackbar.ImageLoader
import android.view.View
import org.json.JSONArray
import org.json.JSONObject

class ShopListAdapter(data: MutableList<Shop> = arrayListOf()) :
    BaseDataBindingAdapter<Shop, ItemShopBinding>(R.layout.adapter_fast_publish_shop_item, data) {

    // 多选:key 为 type 类型
    private val itemsByType = HashMap<String, MutableList<Shop.AccountItem>>()
    /**
     * Receives the tapped view, the card's data position and its shop after each toggle; null
     * means no callback.
     */
    private var childClickListener: ((View, Int, Shop) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.CHILD_ICON, R.id.CHILD_TITLE)
    }

    private fun bindChildList(binding: ItemShopBinding, shop: Shop, list: List<Shop.AccountItem>, shopPosition: Int) {
        // getOrPut keeps one list per type, so rebinding a recycled card reuses the same
        // selection.
        val selectedList = itemsByType.getOrPut(shop.type) { mutableListOf() }
        val mAdapter = ShopAccountAdapter(
            data = list.toMutableList(),
            selectedList = selectedList
        )
        mAdapter.setOnItemClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            // Expired accounts cannot be selected, and taps on them do nothing.
            if (item != null && !item.auth_expired) {
                // 更新选中状态
                mAdapter.toggleSelection(item)
                mAdapter.notifyDataSetChanged()
                childClickListener?.invoke(view, shopPosition, shop)
            }
        }
        binding.rvAccounts.setLayoutManager(
            LinearLayoutManager(
                binding.root.context,
                RecyclerView.VERTICAL,
                false
            )
        )
        // Recycled views keep their decorations, so without this check each bind would add another
        // spacing decoration.
        if (binding.rvAccounts.itemDecorationCount == 0) {
            // 第一次设置时，添加 ItemDecoration
            binding.rvAccounts.addItemDecoration(
                SpaceItemDecoration(binding.root.context, 1, 12)
            )
        }
        binding.rvAccounts.adapter = mAdapter
    }

    override fun convertItem(holder: BaseDataBindingHolder<ItemShopBinding>, item: Shop) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            val shopList = item.shop_list ?: emptyList()
            // After the elvis fallback shopList is never null, so this only tests for emptiness.
            if (shopList.isNullOrEmpty()) {
                // 空店铺样式
                dataBinding.contentLayout.visibility = View.GONE
                dataBinding.emptyLayout.visibility = View.VISIBLE
                ImageLoader.load(
                    dataBinding.root.context,
                    dataBinding.ivEmptyLogo,
                    item.icon,
                    R.drawable.placeholder
                )
                dataBinding.tvEmpty.text = "暂时没有绑定${item.title}店铺"
            } else {
                // 绑定店铺样式
                dataBinding.contentLayout.visibility = View.VISIBLE
                dataBinding.emptyLayout.visibility = View.GONE
                ImageLoader.load(
                    dataBinding.root.context,
                    dataBinding.ivIcon,
                    item.icon,
                    R.drawable.placeholder
                )
                dataBinding.tvTitle.text = item.title
                // Header rows are subtracted so the position indexes into data rather than into
                // the adapter.
                bindChildList(
                    dataBinding,
                    item,
                    shopList,
                    holder.bindingAdapterPosition - headerLayoutCount
                )
            }
        }
    }

    /**
     * 转json
     */
    fun toJsonArray(): JSONArray {
        val jsonArray = JSONArray()
        // Types with no selection are skipped: {A:[x,y], B:[]} yields
        // [{"type":"A","sids":["x","y"]}]. Type order follows HashMap iteration.
        itemsByType.forEach { (type, items) ->
            if (items.isNotEmpty()) {
                val obj = JSONObject().put("type", type)
                val sids = JSONArray()
                items.forEach { sids.put(it.sid) }
                jsonArray.put(obj.put("sids", sids))
            }
        }
        return jsonArray
    }

    /**
     * 设置子项点击监听器
     */
    fun setOnChildClickListener(listener: ((View, Int, Shop) -> Unit)?) {
        this.childClickListener = listener
    }

    /**
     * 是否有选中的店铺
     */
    fun hasSelection(): Boolean {
        if (itemsByType.values.isEmpty()) return false
        // Returns true at the first type that has any selected account. Types holding empty lists
        // count as no selection.
        itemsByType.values.forEach {
            if (it.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * 恢复选择
     * @param ids type 对应的 sids
     */
    fun restoreSelection(ids: Map<String, List<String>>) {
        // Clearing first removes types that are no longer in data.
        itemsByType.clear()
        data.forEach { shop ->
            val selectedSids = (ids[shop.type] ?: emptyList()).toSet()
            // Sids not in the current shop_list, or belonging to expired accounts, are dropped,
            // and every shop type gets an entry, possibly empty.
            val list = (shop.shop_list ?: emptyList()).filter { item ->
                item.sid in selectedSids && !item.auth_expired
            }
            itemsByType[shop.type] = list.toMutableList()
        }
        // Cards must rebind to pick up the new lists, because nested adapters from earlier binds
        // still hold the replaced ones.
        notifyDataSetChanged()
    }

    /**
     * 获取已选择的列表
     */
    fun getSelectedIds(): Map<String, List<String>> {
        // Unlike toJsonArray, types with empty lists are kept here.
        return itemsByType.mapValues { it.value.map(Shop.AccountItem::sid) }
    }
}
