/*
 * Stateless helpers for SKU selection: they match color and size ignoring case and substitute a
 * placeholder message for empty option lists.
 */
package app.product.ui

import com.qualedex.application.model.ProductSkus

/**
 * 商品 SKU 选择相关的纯函数，不持有 Activity/ViewBinding。
 */
object SkuHelper {

    /** 过滤掉空字符串；结果为空时返回仅含默认占位文案的列表 */
    fun filterNonEmpty(list: List<String>?): List<String> {
        // Only zero-length strings are dropped; entries made of whitespace alone are kept.
        val filtered = list?.filter { it.isNotEmpty() }.orEmpty()
        return if (filtered.isEmpty()) {
            listOf(DEFAULT_EMPTY_MESSAGE)
        } else {
            filtered
        }
    }

    /**
     * Returns the first SKU whose color and size both match ignoring case; a null list gives null.
     */
    fun findSku(searchList: List<ProductSkus>?, c: String?, s: String?): ProductSkus? =
        searchList?.find { it.color.equals(c, true) && it.size.equals(s, true) }

    fun hasColor(item: String, searchList: List<ProductSkus>?): Boolean =
        searchList?.any { it.color.equals(item, true) } ?: false

    fun hasColorAndSize(item: String, color: String?, searchList: List<ProductSkus>?): Boolean =
        if (color.isNullOrEmpty()) !searchList.isNullOrEmpty()
        else searchList?.any { it.color.equals(color, true) && it.size.equals(item, true) } ?: false

    /** 拼接为 "min-max" 格式 */
    fun formatPriceRange(minPrice: String, maxPrice: String): String = "$minPrice-$maxPrice"

    /** 列表为空时返回含占位字符串的列表 */
    fun withDefaultIfEmpty(list: List<String>?): List<String> =
        if (list.isNullOrEmpty()) listOf(DEFAULT_EMPTY_MESSAGE) else list

    /** oldValue 等于 newValue 时返回 null，否则返回 newValue */
    fun differentOrNull(oldValue: String?, newValue: String?): String? =
        if (oldValue == newValue) null else newValue

    /**
     * Shared by both placeholder helpers, so the two of them always show the same text.
     */
    private const val DEFAULT_EMPTY_MESSAGE = "请查看商品明细或联系供货商"
}
