/*
 * Filters items down to those whose key is new, keeping input order and the first of any
 * duplicates.
 */
package app.message.migration

/**
 * 保持原始顺序的按键去重，已存在的键对应的元素会被跳过
 */
object DistinctItems {

    fun <T, K> distinctBy(items: Iterable<T>, existingKeys: Set<K>, keyOf: (T) -> K): List<T> {
        // Copied so the caller's set stays unchanged.
        val keys = existingKeys.toMutableSet()
        val result = mutableListOf<T>()
        items.forEach { item ->
            if (keys.add(keyOf(item))) {
                result.add(item)
            }
        }
        return result
    }
}
