/*
 * Carries the filter-menu props loaded for one category, tagged by request id.
 */
package app.viewmodel

import com.qualedex.application.model.PropsKeyValue

data class ProductFilterMenuPropPage(
    val categoryId: String?,
    val requestId: Long,
    val props: List<PropsKeyValue>,
)
