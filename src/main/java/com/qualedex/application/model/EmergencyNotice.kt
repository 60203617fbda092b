/*
 * Holds a notice and chooses its display text, falling back from blank content to msg and from
 * blank title to a fixed default.
 */
package com.qualedex.application.model

data class EmergencyNotice(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    var create_time: String? = null,
    var msg: String? = null,
    var url: String? = null,
    var show: Int = 0,
    var popup: Int = 0,
    var enable: Int = 0,
    var enabled: Int = 0,
    var is_popup: Int = 0,
) : BaseModel() {
    fun displayContent(): String {
        return content?.ifBlank { null } ?: msg ?: ""
    }

    fun displayTitle(): String {
        return title?.ifBlank { null } ?: "紧急公告"
    }

    /**
     * Requires non-blank display text and is_popup equal to 1; the other flags are not checked.
     */
    fun shouldShow(): Boolean {
        return displayContent().isNotBlank() && is_popup == 1
    }
}
