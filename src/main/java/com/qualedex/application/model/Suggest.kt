/*
 * Suggestion pairing a name with a rate, both kept as strings, built on BaseModel.
 */
package com.qualedex.application.model

data class Suggest(
    var name: String = "",
    var rate: String = ""
) : BaseModel()
