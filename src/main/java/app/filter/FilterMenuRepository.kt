/*
 * Supplies filter menus, keyword and category lists and the theme mode, each read from app
 * preferences with bundled assets as the fallback. The menu getters parse the saved menu and load
 * the asset menu through loadMenu. They combine the two with mergeMenus, which hands the district
 * section to mergeDistricts and mergeDistrictItem, and the menu setters store that same merged
 * result. Keywords and categories are cached in memory after the first read, and their setters
 * update that cache in place. One shared instance is handed out through Provider or obtain.
 */
package app.filter

import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AppCompatDelegate

import com.qualedex.application.model.DistrictKeyValue
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.ProductCategory

import app.util2.AppPreferences
import image.FileUtils
import app.util2.JsonUtils

import org.json.JSONObject

class FilterMenuRepository private constructor(private val context: Context) {

    private var keywords: MutableList<String>? = null
    private var categories: MutableList<ProductCategory>? = null

    /**
     * Parses the bundled asset named by key. When the mapper gives no district items, or no menu
     * at all, the same text is parsed again by parseDistrict so that the asset menu still gets
     * districts.
     */
    private fun loadMenu(key: String): FilterMenu {
        val jsonString = FileUtils.readAssetAsString(context, key)
        val menu = JsonUtils.jsonToObject(jsonString, FilterMenu::class.java) ?: FilterMenu()
        if (menu.district?.items.isNullOrEmpty()) {
            menu.district = parseDistrict(jsonString!!)
        }
        return menu
    }

    // Remote entries without subranges take them from the local entry with the same id or district name.
    private fun mergeDistricts(remote: FilterMenu.DistrictBean?, local: FilterMenu.DistrictBean?): FilterMenu.DistrictBean? {
        val localItems = local?.items.orEmpty()
        val remoteItems = remote?.items
        // If either side has no items there is nothing to merge: an empty remote keeps the local
        // bean, and an empty local keeps the remote bean.
        if (remoteItems.isNullOrEmpty()) {
            return local
        }
        if (localItems.isEmpty()) {
            return remote
        }

        // Lookup tries the id first and then the district name. Where local entries share an id or
        // a name, the last one wins.
        val localById = localItems.associateBy { it.id.orEmpty() }
        val localByDistrict = localItems.associateBy { it.district.orEmpty() }
        val mergedItems = remote?.items.orEmpty().map { remoteItem ->
            if (remoteItem.subrange.isNullOrEmpty()) {
                val localItem = localById[remoteItem.id.orEmpty()] ?: localByDistrict[remoteItem.district.orEmpty()]
                mergeDistrictItem(remoteItem, localItem)
            } else {
                remoteItem
            }
        }

        // Example: remote item {id 1, district A, no subrange} and local item {id 1, district A,
        // subrange [x, y]} give {1, A, [x, y]} under the remote name. If no merged item ends up
        // with a subrange, the whole local bean is returned and the remote items are dropped.
        if (mergedItems.any { !it.subrange.isNullOrEmpty() }) {
            return FilterMenu.DistrictBean().also {
                it.name = remote?.name ?: local?.name
                it.items = mergedItems
            }
        }
        return local
    }

    /**
     * Each section comes from remote when it has at least one item and from local otherwise, so
     * the asset menu fills in a partial remote menu section by section.
     */
    private fun mergeMenus(remote: FilterMenu, local: FilterMenu): FilterMenu {
        return FilterMenu().also { menu ->
            menu.district = mergeDistricts(remote.district, local.district)
            menu.sort = remote.sort.takeIf { !it?.items.isNullOrEmpty() } ?: local.sort
            menu.price_range = remote.price_range.takeIf { !it?.items.isNullOrEmpty() } ?: local.price_range
            menu.props = remote.props.takeIf { !it?.items.isNullOrEmpty() } ?: local.props
            menu.time_bucket = remote.time_bucket.takeIf { !it?.items.isNullOrEmpty() } ?: local.time_bucket
            menu.capital = remote.capital.takeIf { !it?.items.isNullOrEmpty() } ?: local.capital
            menu.category = remote.category.takeIf { !it?.items.isNullOrEmpty() } ?: local.category
            menu.categorys = remote.categorys.takeIf { !it?.items.isNullOrEmpty() } ?: local.categorys
            menu.supplier_type = remote.supplier_type.takeIf { !it?.items.isNullOrEmpty() } ?: local.supplier_type
            menu.state = remote.state.takeIf { !it?.items.isNullOrEmpty() } ?: local.state
            menu.followState = remote.followState.takeIf { !it?.items.isNullOrEmpty() } ?: local.followState
        }
    }

    /**
     * Returns the remote item unchanged when the local match is missing or has no subrange.
     * Otherwise it builds a new item with the remote id and name, falling back to the local ones,
     * and the local subrange.
     */
    private fun mergeDistrictItem(remoteItem: DistrictKeyValue, localItem: DistrictKeyValue?): DistrictKeyValue {
        if (localItem?.subrange.isNullOrEmpty()) {
            return remoteItem
        }
        return DistrictKeyValue(
            remoteItem.id ?: localItem?.id,
            remoteItem.district ?: localItem?.district,
            localItem?.subrange
        )
    }

    /**
     * Only the three listed night modes pass through. Any other value, such as
     * MODE_NIGHT_AUTO_BATTERY, becomes MODE_NIGHT_FOLLOW_SYSTEM on both read and write.
     */
    private fun sanitizeThemeMode(mode: Int): Int {
        return when (mode) {
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> mode
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    /**
     * Parses the district section by hand. It returns null for a missing district object or items
     * array, or for any JSON error caught by runCatching. Entries that are not objects are
     * skipped, and a missing subrange becomes an empty list.
     */
    private fun parseDistrict(jsonString: String): FilterMenu.DistrictBean? {
        return runCatching {
            val jsonObject = JSONObject(jsonString)
            val districtObject = jsonObject.optJSONObject("district")
            val itemsArray = districtObject?.optJSONArray("items")
            if (districtObject == null || itemsArray == null) {
                return@runCatching null
            }

            val items = ArrayList<DistrictKeyValue>()
            for (i in 0 until itemsArray.length()) {
                val item = itemsArray.optJSONObject(i) ?: continue
                val subrangeArray = item.optJSONArray("subrange")
                val subrange = ArrayList<String>()
                if (subrangeArray != null) {
                    for (j in 0 until subrangeArray.length()) {
                        subrange.add(subrangeArray.optString(j))
                    }
                }
                items.add(
                    DistrictKeyValue(
                        item.optString("id"),
                        item.optString("district"),
                        subrange
                    )
                )
            }
            FilterMenu.DistrictBean().also {
                it.name = districtObject.optString("name")
                it.items = items
            }
        }.getOrNull()
    }

    /**
     * Reads once and then caches. A non-empty saved preference wins, and the bundled asset is used
     * otherwise. A null parse result leaves the cache null, so the next call reads again.
     */
    fun getKeywords(): List<String>? {
        keywords ?: let {
            var jsonString = AppPreferences.getString("filter_menu_keyword", "")
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = FileUtils.readAssetAsString(context, "filter_menu_keyword")
            }
            val keywordList = JsonUtils.jsonToList(jsonString, String::class.java)
            keywords = keywordList
        }
        return keywords
    }

    /**
     * Uses the same lazy read and fallback as getKeywords, for the category list.
     */
    fun getCategories(): List<ProductCategory>? {
        categories ?: let {
            var jsonString = AppPreferences.getString("filter_menu_category", "")
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = FileUtils.readAssetAsString(context, "filter_menu_category")
            }
            val keywordList = JsonUtils.jsonToList(jsonString, ProductCategory::class.java)
            categories = keywordList
        }
        return categories
    }

    /**
     * Nothing is cached here: each call parses the saved menu, reloads the asset and merges them.
     * A missing or unparsable saved menu counts as empty, so every section then comes from the
     * asset.
     */
    fun getMerchantMenu(): FilterMenu {
        val jsonString = AppPreferences.getString("filter_menu_merchant", "")
        val remote = JsonUtils.jsonToObject(jsonString, FilterMenu::class.java) ?: FilterMenu()
        return mergeMenus(remote, loadMenu("filter_menu_merchant"))
    }

    fun getProductMenu(): FilterMenu {
        val jsonString = AppPreferences.getString("filter_menu_product", "")
        val remote = JsonUtils.jsonToObject(jsonString, FilterMenu::class.java) ?: FilterMenu()
        return mergeMenus(remote, loadMenu("filter_menu_product"))
    }

    fun getThemeMode(): Int {
        val mode = AppPreferences.getInt("setting_theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        return sanitizeThemeMode(mode)
    }

    fun setThemeMode(mode: Int) {
        AppPreferences.putInt("setting_theme_mode", sanitizeThemeMode(mode))
    }

    /**
     * Replaces the cached list's contents in place, so a list returned earlier by getKeywords sees
     * the new values. The argument is then saved as JSON for later reads.
     */
    fun setKeywords(keywords: List<String>?) {
        this.keywords ?: let {
            this.keywords = ArrayList()
        }
        this.keywords?.let { list ->
            list.clear()
            keywords?.let { list.addAll(it) }
        }
        AppPreferences.putString("filter_menu_keyword", JsonUtils.toJson(keywords))
    }

    /**
     * Mirrors setKeywords for the category list.
     */
    fun setCategories(categories: List<ProductCategory>?) {
        this.categories ?: let {
            this.categories = ArrayList()
        }
        this.categories?.let { list ->
            list.clear()
            categories?.let { list.addAll(it) }
        }
        AppPreferences.putString("filter_menu_category", JsonUtils.toJson(categories))
    }

    /**
     * Stores the merged menu rather than the argument, so the saved value already has the asset
     * sections and subranges filled in.
     */
    fun setMerchantMenu(menu: FilterMenu) {
        AppPreferences.putString("filter_menu_merchant", JsonUtils.toJson(mergeMenus(menu, loadMenu("filter_menu_merchant"))))
    }

    fun setProductMenu(menu: FilterMenu) {
        AppPreferences.putString("filter_menu_product", JsonUtils.toJson(mergeMenus(menu, loadMenu("filter_menu_product"))))
    }

    /**
     * The instance keeps the context from the first call. Later calls return that same instance,
     * whatever context they pass.
     */
    class Provider {
        fun getInstance(context: Context): FilterMenuRepository {
            var repository = instance
            if (repository == null) {
                repository = FilterMenuRepository(context)
                instance = repository
            }
            return repository
        }
    }

    companion object {

        private var instance: FilterMenuRepository? = null

        val provider = Provider()

        @JvmStatic
        fun obtain(context: Context): FilterMenuRepository {
            return provider.getInstance(context)
        }
    }
}
