/*
 * Derives a display unit for a category from its display name. resolveCategoryName finds the
 * category by trimmed ID, splits the name into parts and runs each part through classifyUnit,
 * accepting a unit only when every part yields the same one.
 */
package app.product.ui

import com.qualedex.application.model.ProductCategory

/**
 * 根据分类推断展示单位：双 / 件 / 个。
 *
 * 分类名拆分后的每一项都必须能归类，且归类结果一致，否则使用默认单位。
 */
object ProductUnitHelper {

    /**
     * Garment words are matched as substrings, so a name such as 运动装 or one containing 西装 maps to
     * 件.
     */
    private val garmentTypes = listOf("服装", "女装", "男装", "童装", "泳装", "套装", "运动装", "休闲装", "工装", "正装", "西装")

    /** 根据单个分类名返回单位，无法归类时返回 null */
    private fun classifyUnit(name: String): String? {
        fun String.equalsTo(vararg others: String) = others.any { this == it }
        fun String.containsTo(vararg others: String) = others.any { this.contains(it) }
        // Branches are tried in order and the first match wins, so a name containing both 鞋 and 包
        // gets 双.
        return when {
            name.containsTo("鞋", "靴") || name.equalsTo("靴子") -> "双"
            name.containsTo("包", "箱", "袋") -> "个"
            garmentTypes.any { name.contains(it) } -> "件"
            name.containsTo("衣", "裤", "裙", "衫", "服", "外套") || name.equalsTo("比基尼") -> "件"
            else -> null
        }

    }

    /**
     * 按分类 ID 查找分类并确定单位；找不到分类、存在无法归类的名称或归类结果不一致时返回默认单位。
     *
     * @param categoryId 分类 ID
     * @param categories 完整分类列表
     * @param fallback 默认单位
     */
    fun resolveCategoryName(
        categoryId: String?,
        categories: List<ProductCategory>,
        fallback: String
    ): String {
        val id = categoryId?.trim().orEmpty()
        if (id.isEmpty()) return fallback

        val category = categories.find { it.id.trim() == id } ?: return fallback

        // A trailing separator leaves an empty part, which classifies as null and forces the
        // fallback.
        val names = category.display_name
            .split('/', '、', ',', '，', '|')
            .map { it.trim() }

        // Because map is inline, this return leaves resolveCategoryName with the fallback at the
        // first part that cannot be classified.
        val resolved = names.map { classifyUnit(it) ?: return fallback }
        // For example, 女鞋/男鞋 gives 双 and 双, which reduce to 双, while 鞋/包 gives two distinct units
        // and falls back.
        return resolved.distinct().singleOrNull() ?: fallback
    }
}
