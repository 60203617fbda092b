/*
 * Describes a failed home request, with generation defaulting to 0 and page to null.
 */
package app.viewmodel

data class HomeRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val generation: Long = 0L,
    val page: Int? = null,
)
