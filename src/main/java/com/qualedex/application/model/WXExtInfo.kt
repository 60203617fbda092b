/*
 * Holds a nullable type and value pair, both null by default.
 */
package com.qualedex.application.model

data class WXExtInfo(
    var type: String? = null,
    var value: String? = null,
) {


}
