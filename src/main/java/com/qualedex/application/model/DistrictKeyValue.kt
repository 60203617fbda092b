/*
 * Plain mutable holder pairing a district id and name with a list of sub-range strings.
 */
package com.qualedex.application.model

class DistrictKeyValue {
    var id: String? = null
    var district: String? = null
    var subrange: List<String>? = null

    /**
     * The no-argument form leaves every field null.
     */
    constructor()

    constructor(id: String?, district: String?, subrange: List<String>?) {
        this.id = id
        this.district = district
        this.subrange = subrange
    }
}
