/*
 * Paged group of KeyValue options with its own key, its own name and an expanded flag.
 */
package com.qualedex.application.model

class KeyValueGroup @JvmOverloads constructor(
        var key: String? = null,
        var name: String? = null,
        ): Group<KeyValue>() {
    var expand: Boolean = false

    fun isExpand(): Boolean {
        return expand
    }
}
