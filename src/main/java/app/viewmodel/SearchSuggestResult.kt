/*
 * Holds the suggestions for a keyword, tagged with a generation number.
 */
package app.viewmodel

import com.qualedex.application.model.Suggest

data class SearchSuggestResult(
    val keyword: String,
    val generation: Long,
    val items: List<Suggest>,
)
