/*
 * Pairs a scan result's type with its data, both default empty.
 */
package com.qualedex.application.model

data class UtilsScanner(
    var type: String = "",
    var data: String = ""
) : BaseModel()
