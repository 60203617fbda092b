/*
 * Holds one named filter menu and its list of key-value options.
 */
package com.qualedex.application.model

/**
 * 筛选菜单key value
 */
class FilterMenuKey {
    var name: String? = null
    var items: List<KeyValue>? = null
}
