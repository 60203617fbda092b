/*
 * Describes one payment option that can be offered for selection, with its type code, benefit
 * text, name and remark plus default, disabled and selected flags. The constructor sets only the
 * four strings, so all three flags start false.
 */
package com.qualedex.application.model

class PaymentType {
    var paytype: String? = null
    var paybenefit: String? = null
    var payname: String? = null
    var remark: String? = null
    /**
     * Java callers see the getter as isdefault().
     */
    @get:JvmName("isdefault")
    var isdefault = false

    @JvmField
    var isDisabled: Boolean = false
    @JvmField
    var isSelected: Boolean = false

    @JvmOverloads
    constructor(
        paytype: String? = null,
        paybenefit: String? = null,
        payname: String? = null,
        remark: String? = null
    ) {
        this.paytype = paytype
        this.paybenefit = paybenefit
        this.payname = payname
        this.remark = remark
    }

    companion object {
        const val WHOLE = "WHOLE"
        const val STAGE = "STAGE"
    }
}
