/*
 * Generic paged result holding total size, page total, page index and the items.
 */
package com.qualedex.application.model

open class Group<T> : BaseModel() {
    var totalSize: Int = 0
    var pageTotal: Int = 0
    var pageIndex: Int = 0
    var list: List<T>? = null
}
