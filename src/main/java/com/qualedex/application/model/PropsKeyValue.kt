/*
 * Groups a name with an optional list of KeyValue subitems.
 */
package com.qualedex.application.model

class PropsKeyValue {
    var name: String? = null
    var subitems: List<KeyValue>? = null
}
