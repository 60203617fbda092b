/*
 * Carries a publish flag, a list of URL strings and an optional file.
 */
package app.viewmodel

import java.io.File

data class MomentsMediaResult(
    val publish: Boolean,
    val urls: List<String>,
    val file: File?
)
