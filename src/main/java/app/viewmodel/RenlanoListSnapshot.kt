/*
 * Holds assembled Renlano list state: the items, the current page, the total count, and optional
 * declaration and help text.
 */
package app.viewmodel

import com.qualedex.application.model.Renlano

data class RenlanoListSnapshot(
    val items: List<Renlano>,
    val page: Int,
    val total: Int,
    val declaration: String?,
    val help: String?,
)
