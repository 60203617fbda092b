/*
 * Groups device model, system and app versions, network status, an optional IP and environment.
 */
package app.viewmodel

data class PhoneInfoData(
    val model: String,
    val systemVersion: String,
    val versionName: String,
    val netStatus: String,
    val ipAddress: String?,
    val environment: String
)
