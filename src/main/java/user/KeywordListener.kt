package user

/**
 * 关键词监听器
 */
fun interface KeywordListener {
    /**
     * 关键词变化
     */
    fun onKeywordChanged(keyword: String?)
}
