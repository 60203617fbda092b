/*
 * Carries update-check data: version name and code, download url, changelog and force-update
 * settings.
 */
package com.qualedex.application.model

data class Upgrade(
    var version: String = "",
    var version_code: Int = 0,
    var url: String = "",
    var changelog: String = "",
    var force_update: Int = 0,
    var force_update_version_code: Int = 0
)
