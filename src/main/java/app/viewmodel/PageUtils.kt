package app.viewmodel

/**
 * 按 pageSize 重新分页；distinct 为 true 时先将已有条目与新条目按顺序合并并按 key 去重。
 * 每次调用都会清空原有分页。
 */
internal fun <T> fillPages(
    pages: MutableMap<Int, List<T>>,
    items: List<T>,
    distinct: Boolean,
    pageSize: Int,
    key: (T) -> String,
) {
    // With distinct, the first occurrence of each key wins, so existing entries keep their place
    // ahead of duplicate new ones.
    val merged = if (distinct) {
        val seen = HashSet<String>()
        (pages.values.flatten() + items).filter { seen.add(key(it)) }
    } else {
        items
    }
    pages.clear()
    // Pages are numbered from 1; for example, 25 items with pageSize 10 give pages 1–3 of sizes
    // 10, 10 and 5.
    merged.chunked(pageSize).forEachIndexed { index, pageItems ->
        pages[index + 1] = pageItems
    }
}

/**
 * 删除 key 命中 ids 的条目，保持剩余条目顺序不变并重新分页。
 * 返回删除的条目数。
 */
internal fun <T> removeByIds(
    pages: MutableMap<Int, List<T>>,
    ids: Set<String>,
    pageSize: Int,
    key: (T) -> String,
): Int {
    val remaining = pages.values.flatten().filterNot { ids.contains(key(it)) }
    // Counts every removed entry, including duplicates that share a key.
    val removed = pages.values.flatten().size - remaining.size
    fillPages(pages, remaining, distinct = false, pageSize, key)
    return removed
}
