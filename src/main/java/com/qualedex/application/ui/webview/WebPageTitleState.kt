/*
 * Keeps a per-key title map so that a page's title can be recovered later. Entry titles are stored
 * whenever they are non-empty, while page titles are stored only if they pass isValidPageTitle.
 * restore picks a title and saves it under the URL for later calls.
 */
package com.qualedex.application.ui.webview

/**
 * WebView 页面标题恢复状态。
 *
 * 按 URL 记住标题；页面标题为空、以 `http://` 开头或超过长度上限时不被接受。
 */
class WebPageTitleState(private val maxTitleLength: Int) {
    private val titles = mutableMapOf<String, String>()

    /**
     * A title exactly maxTitleLength characters long is still accepted.
     */
    private fun String.isValidPageTitle(): Boolean =
        isNotEmpty() && !startsWith("http://") && length <= maxTitleLength

    /**
     * Unlike page titles, entry titles skip the length and prefix checks and overwrite any stored
     * title.
     */
    fun rememberEntryTitle(key: String?, title: String?) {
        if (!key.isNullOrEmpty() && !title.isNullOrEmpty()) titles[key] = title
    }

    fun rememberPageTitle(key: String?, title: String?): Boolean {
        if (key.isNullOrEmpty() || title == null) return false
        val accepted = title.takeIf { it.isValidPageTitle() } ?: return false
        titles[key] = accepted
        return true
    }

    /** 恢复顺序：已记住的标题、有效的 domTitle，最后是非空的 fallback。 */
    fun restore(url: String, domTitle: String?, fallback: String?): String? {
        val stored = titles[url]
        val accepted = stored ?: domTitle?.takeIf { it.isValidPageTitle() }
            ?: fallback?.takeIf { it.isNotEmpty() }
        // A DOM title or fallback chosen here becomes the stored title, so later calls return it
        // even if domTitle changes.
        accepted?.let { titles[url] = it }
        return accepted
    }
}
