/*
 * Data class for a selectable option with key, name and text, selected and disabled flags, and
 * disabled, title and brand texts; equals and hashCode cover all eight properties.
 */
package com.qualedex.application.model

data class SupperValue @JvmOverloads constructor(
    var key: String = "",
    var name: String = "",
    var text: String = "",
    var selected: Boolean = false,
    var is_disable: Boolean = false,
    var disabled_text: String = "",
    var new_title: String = "",
    var new_brand: String = ""
) {
    /**
     * Java-style is-accessor that returns the same flag as the generated getter.
     */
    fun isIs_disable(): Boolean {
        return is_disable
    }

    fun isSelected(): Boolean {
        return selected
    }
}
