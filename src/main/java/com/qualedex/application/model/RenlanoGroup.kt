package com.qualedex.application.model

/**
 * Adds declaration and help text next to the list of Renlano items that Group holds.
 */
class RenlanoGroup : Group<Renlano>() {
    var declaration: String? = null
    var help: String? = null
}
