package app.update

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.http.repository.CommonRepository
import app.util2.DeviceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import log.Logger

/**
 * Asks the backend for the latest version and shows the update dialog for it.
 * A version is offered when its version_code is above the installed one; it is forced when the
 * server says so or when the installed version is at or below force_update_version_code.
 */
class UpdateChecker {

    sealed class CheckResult {
        data class Available(val info: UpdateVersion) : CheckResult()
        object UpToDate : CheckResult()
        object Failed : CheckResult()
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var dialog: UpdateDialogFragment? = null

    fun checkForUpdate(activity: Activity, callback: (CheckResult) -> Unit) {
        scope.launch {
            val result = runCatching { CommonRepository.instance.requestUpgrade() }
                .map { upgrade ->
                    val installed = DeviceUtils.getVersionCode(activity)
                    if (upgrade.version_code > installed) {
                        CheckResult.Available(
                            UpdateVersion(
                                downloadUrl = upgrade.url,
                                version = upgrade.version,
                                versionCode = upgrade.version_code,
                                apkLog = upgrade.changelog,
                                isForceUpdate = upgrade.force_update == 1 ||
                                    installed <= upgrade.force_update_version_code,
                                forceUpdateVersionCode = upgrade.force_update_version_code
                            )
                        )
                    } else {
                        CheckResult.UpToDate
                    }
                }
                .getOrElse {
                    Logger.warn("UpdateChecker", "upgrade check failed: ${it.message}")
                    CheckResult.Failed
                }
            callback(result)
        }
    }

    /**
     * Manual check from the settings screen: shows the update dialog when a newer version exists;
     * with showToast, also says when the app is up to date or the check failed.
     */
    fun checkForUpdate(activity: Activity, showToast: Boolean) {
        checkForUpdate(activity) { result ->
            when (result) {
                is CheckResult.Available -> showUpdate(activity, result.info) { release() }
                CheckResult.UpToDate -> if (showToast) toast(activity, "已是最新版本")
                CheckResult.Failed -> if (showToast) toast(activity, "检查更新失败")
            }
        }
    }

    private fun toast(activity: Activity, text: String) {
        if (!activity.isFinishing) Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    /** Whether the dialog can be shown now: the activity is alive and no update dialog is up. */
    fun tryShowUpdate(activity: Activity, info: UpdateVersion): Boolean {
        return !activity.isFinishing && !activity.isDestroyed && dialog == null
    }

    fun showUpdate(activity: Activity, info: UpdateVersion, onFinished: () -> Unit) {
        val host = activity as? FragmentActivity
        if (host == null || host.isFinishing || host.isDestroyed) {
            onFinished()
            return
        }
        val fragment = UpdateDialogFragment.newInstance(info.version, info.apkLog, info.isForceUpdate)
        fragment.isCancelable = !info.isForceUpdate
        fragment.addDismissCallback {
            dialog = null
            onFinished()
        }
        dialog = fragment
        fragment.show(host.supportFragmentManager, "update")
    }

    fun release() {
        scope.cancel()
        dialog = null
    }
}
