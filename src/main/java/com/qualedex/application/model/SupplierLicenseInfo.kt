/*
 * Holds an optional license, an optional notice, and a no-license announcement flag.
 */
package com.qualedex.application.model

data class SupplierLicenseInfo(
    var license: String? = null,
    var notice: String? = null,
    var no_license_announce: Boolean = false
)
