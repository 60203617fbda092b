/*
 * Serializable category entry carrying a count, a display name and a category id.
 */
package com.qualedex.application.model

import java.io.Serializable

data class FollowProductMenu(
    var num: Int = 0,
    var name: String = "",
    var category_id: String = ""
) : Serializable
