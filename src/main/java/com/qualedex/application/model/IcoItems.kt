/*
 * Mutable icon entry in which every string field starts empty and res starts at zero.
 */
package com.qualedex.application.model

class IcoItems() {

    @JvmField
    var res = 0
    var title = ""
    var type = ""
    var picture = ""
    var data = ""
    var link = ""
    var is_show_category = 0

    /**
     * Fills only res and title.
     */
    constructor(res: Int, title: String) : this() {
        this.res = res
        this.title = title
    }
}
