/*
 * Serializable option holding a key, a name, a text and a selection flag. The constructors turn
 * null arguments into empty strings.
 */
package com.qualedex.application.model

import java.io.Serializable

class KeyValue() : Serializable {
    var key: String = ""
    var name: String = ""
    var text: String = ""
    var selected: Boolean = false

    constructor(key: String?, name: String?) : this() {
        this.key = key ?: ""
        this.name = name ?: ""
    }

    constructor(key: String?, name: String?, text: String?, selected: Boolean) : this(key, name) {
        this.text = text ?: ""
        this.selected = selected
    }

    /**
     * Returns the same value as the selected property.
     */
    fun isSelected(): Boolean {
        return selected
    }
}
