/*
 * Holds an advertisement's type, title, URL, picture, event id and redirect pair, extending
 * BaseModel.
 */
package com.qualedex.application.model

data class Advertisement(var type: String = "", var title: String = "", var url: String = "", var picture: String = "",
                         var event_id: Int = 0, var redirect_type: String = "", var redirect_value: String = "") : BaseModel()
