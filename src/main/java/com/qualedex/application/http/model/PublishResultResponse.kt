/*
 * Result of a publish request: a type, a name and optional result strings.
 */
package com.qualedex.application.http.model

data class PublishResultResponse(
    var type: String = "",
    var name:String = "",
    var results: List<String>? = null
)
