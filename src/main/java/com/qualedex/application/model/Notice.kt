/*
 * Single notice record in which every field is a nullable string defaulting to null.
 */
package com.qualedex.application.model

data class Notice(
    var content: String? = null,
    var id: String? = null,
    var create_time: String? = null,
    var type: String? = null
)
