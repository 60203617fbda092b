/*
 * Plain holder of update details; every field has a default, so any subset can be given.
 */
package app.update

data class UpdateVersion(
    val downloadUrl: String? = null,
    val version: String? = null,
    val apkSize: String? = null,
    val versionCode: Int = 0,
    val apkLog: String? = null,
    val isForceUpdate: Boolean = false,
    val forceUpdateVersionCode: Int = 0
)
