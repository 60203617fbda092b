/*
 * Holds supplier contact fields and builds a list of numbers to dial.
 */
package com.qualedex.application.model

data class SupplierContactInfo(
    var mobile: String = "",
    var phone: String = "",
    var backup_phone: List<String>? = null,
    var qq: String = "",
    var wx: String = "",
    var retry_after: Int = 0
) : BaseModel() {
    fun dialablePhones(): List<String> {
        // A null backup_phone falls back to phone alone; an empty backup list leaves only mobile.
        val candidates = backup_phone ?: listOf(phone)
        return (listOf(mobile) + candidates)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
    }
}
