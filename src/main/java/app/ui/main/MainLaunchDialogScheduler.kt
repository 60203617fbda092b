/*
 * Queues Main page dialogs and shows them one at a time, in priority order, but only while this
 * activity is resumed, in the foreground and the current activity. At startup an emergency notice
 * request and an update check run side by side. The queue stays closed until the update check
 * returns and either the emergency result arrives or, when an update is available, a 200 ms grace
 * timer ends. Each request becomes a LaunchTask sorted by priority and then arrival. drainQueue
 * shows one task and picks the next only after that task's finish callback runs, while key sets
 * drop duplicate notices that are already queued or showing.
 */
package app.ui.main

import android.app.Dialog
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.http.repository.CommonRepository
import app.merchant.AppNavigator
import app.message.migration.EmergencyNoticeStore
import app.message.migration.NoticeScope
import app.update.UpdateChecker
import app.update.UpdateVersion
import app.util.AppUtils
import com.qualedex.application.K3Application
import com.qualedex.application.model.EmergencyNotice
import com.qualedex.application.model.PushMessage
import com.qualedex.application.ui.main.MainActivity
import dialog.PushMessageDialog
import dialog.SheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coordinates Main page startup dialogs so app updates, emergency notices and
 * ordinary notices never stack on one another.
 *
 * The priority is fixed across cold start and subsequent resumes:
 * emergency notice -> update -> managed confirmation notices -> push notices.
 * The four requests can therefore be launched in arbitrary order and still
 * appear in the required order.
 */
internal class MainLaunchDialogScheduler(private val activity: MainActivity) {
    private companion object {
        /**
         * When the startup check finds an update, this is how long to wait for the emergency
         * result before forcing the queue open, so an emergency notice that arrives in time still
         * comes before the update dialog.
         */
        const val STARTUP_EMERGENCY_GRACE_MS = 200L
        /**
         * 300,000 ms. Only Available and UpToDate results reset lastUpdateRequestTime, so a Failed
         * check leaves the interval counting from the last non-failed result.
         */
        const val UPDATE_RECHECK_INTERVAL_MS = 5 * 60 * 1000L
    }

    /**
     * Lower numbers are shown first, because enqueueTask sorts by this value.
     */
    private enum class Priority(val priority: Int) {
        EMERGENCY_NOTICE(1),
        UPDATE(2),
        MANAGED_NOTICE(3),
        PUSH_NOTICE(4)
    }

    /**
     * sequence breaks ties between tasks of equal priority in arrival order. onShowFailure rolls
     * back a task's de-duplication key if show throws.
     */
    private data class LaunchTask(
        val priority: Priority,
        val sequence: Long,
        val onShowFailure: () -> Unit,
        /**
         * Keep the task queued while an update check is in flight.
         */
        val blockWhileUpdateRefreshing: Boolean,
        val show: (onFinished: () -> Unit) -> Unit
    )

    /**
     * Keeps the repository key that was current when the notice was fetched, so the notice is
     * shown only if that key is still current.
     */
    private data class ScopedEmergencyNotice(
        val scope: NoticeScope,
        val notice: EmergencyNotice
    )

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. Main.immediate runs
     * launched blocks without re-dispatching when they start on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val repository = CommonRepository.instance
    private val updateChecker = UpdateChecker()

    /**
     * Kept sorted by priority and then sequence by enqueueTask.
     */
    private val pendingTasks = mutableListOf<LaunchTask>()
    /**
     * Each key set holds keys of notices that are queued or showing. A key is removed when its
     * dialog finishes or fails, so the same notice can be queued again later.
     */
    private val emergencyKeys = mutableSetOf<String>()
    private val pushKeys = mutableSetOf<String>()
    private val managedKeys = mutableSetOf<String>()

    private var started = false
    private var foreground = false
    private var dispatching = false
    private var destroyed = false
    /**
     * Gates drainQueue. Tasks only accumulate until release sets this, and it is never cleared.
     */
    private var startupPrimed = false
    private var startupEmergencyResolved = false
    private var startupReleasedByUpdateCheck = false
    /**
     * The grace timer. It is cancelled as soon as the startup emergency result arrives.
     */
    private var startupMinimumJob: Job? = null

    private var updateRequestInFlight = false
    private var lastUpdateRequestTime = 0L

    private var nextSequence = 0L

    private var emergencyRequestInFlight = false
    private var emergencyRefreshing = false
    /**
     * Set when a refresh is asked for during an in-flight request, so one more request follows it.
     */
    private var emergencyRefreshQueued = false

    /** 首页弹窗是否可以显示： resume + 前台 Activity 保证不会在弹窗上再加弹窗 */
    private fun canShowDialogs(): Boolean {
        // The identity check keeps dialogs off this activity while another activity is the current
        // one.
        return foreground &&
            !activity.isFinishing &&
            !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            !activity.supportFragmentManager.isStateSaved &&
            K3Application.getInstance().currentActivity === activity
    }

    /** 尝试展示首批队列中优先级最高的首页弹窗 */
    private fun drainQueue() {
        if (!startupPrimed || dispatching || !canShowDialogs()) return
        // Takes the first eligible task in sorted order. It skips tasks blocked by an in-flight
        // update check, and during a non-startup emergency refresh it skips everything but
        // emergency notices. For example, with [UPDATE (blocked), PUSH] and an update check in
        // flight, PUSH is shown.
        val index = pendingTasks.indexOfFirst {
            !(updateRequestInFlight && it.blockWhileUpdateRefreshing) &&
                !(emergencyRefreshing && it.priority != Priority.EMERGENCY_NOTICE)
        }
        if (index < 0) return

        val task = pendingTasks.removeAt(index)
        dispatching = true
        // completeTask may be reached from both the task's callback and the failure path, so this
        // flag makes it run only once.
        var dispatchFinished = false
        fun completeTask() {
            if (dispatchFinished) return
            dispatchFinished = true
            dispatching = false
            // A task can complete synchronously. Defer the next pick so the
            // current task cannot recursively expand the stack.
            activity.window.decorView.post { drainQueue() }
        }
        // If show throws, the task's key is rolled back and the queue moves on instead of staying
        // stuck with dispatching set.
        runCatching { task.show(::completeTask) }.onFailure {
            task.onShowFailure()
            completeTask()
        }
    }

    private fun scheduleDrain() {
        // Posting lets the current callbacks finish first, such as the activity reaching RESUMED,
        // before canShowDialogs is checked.
        activity.window.decorView.post { drainQueue() }
    }

    private fun requestEmergencyNotice(startup: Boolean, queueIfBusy: Boolean = true) {
        if (destroyed) return
        if (emergencyRequestInFlight) {
            // 请求进行中时记下刷新，等当前请求结束后再请求一次
            if (!startup && queueIfBusy) emergencyRefreshQueued = true
            return
        }
        // 非首批刷新期间，其它弹窗等待紧急公告结果
        if (!startup) emergencyRefreshing = true
        emergencyRequestInFlight = true
        scope.launch {
            // Captured before the request so a key change during the request can be detected
            // afterwards.
            val requestScope = repository.currentKey
            // Any exception becomes null and is treated as "no notice".
            val notice: EmergencyNotice? = runCatching {
                withContext(Dispatchers.IO) {
                    repository.requestHomeEmergencyNotice(requestScope)
                        .noticeItems()
                        .firstOrNull {
                            it.shouldShow() &&
                                !EmergencyNoticeStore.isExpired(it) &&
                                !EmergencyNoticeStore.isPopupShown(requestScope, it)
                        }
                }
            }.getOrNull()
            emergencyRequestInFlight = false
            // A stale result is dropped and the request repeats with the same startup flag. At
            // startup this means the emergency step is not resolved until a fresh result arrives.
            if (emergencyRefreshQueued || requestScope != repository.currentKey) {
                // 结果已过时，重新请求
                emergencyRefreshQueued = false
                requestEmergencyNotice(startup)
                return@launch
            }
            if (notice != null) {
                // At startup the queue is not primed yet, so the notice is only queued.
                enqueueEmergencyNotice(ScopedEmergencyNotice(requestScope, notice), drainNow = !startup)
            }
            // Marks the startup emergency step resolved and stops the grace timer. release still
            // waits for the update check.
            if (startup) {
                startupEmergencyResolved = true
                startupMinimumJob?.cancel()
                startupMinimumJob = null
                release()
            } else {
                emergencyRefreshing = false
                scheduleDrain()
            }
            if (emergencyRefreshQueued) {
                emergencyRefreshQueued = false
                requestEmergencyNotice(startup = false)
            }
        }
    }

    private fun enqueueEmergencyNotice(
        scopedNotice: ScopedEmergencyNotice,
        drainNow: Boolean
    ) {
        val notice = scopedNotice.notice
        val key = EmergencyNoticeStore.scopedKey(scopedNotice.scope, notice)
        // Empty keys are not de-duplicated. A non-empty key that is already present means the
        // notice is queued or showing.
        if (key.isNotEmpty() && !emergencyKeys.add(key)) return
        enqueueTask(
            priority = Priority.EMERGENCY_NOTICE,
            drainNow = drainNow,
            onShowFailure = { if (key.isNotEmpty()) emergencyKeys.remove(key) }
        ) { onFinished ->
            showEmergencyNoticeIfScope(scopedNotice) {
                if (key.isNotEmpty()) emergencyKeys.remove(key)
                onFinished()
            }
        }
    }

    private fun showEmergencyNoticeIfScope(
        scopedNotice: ScopedEmergencyNotice,
        onFinished: () -> Unit
    ) {
        // A notice fetched under a different repository key finishes at once without showing.
        if (scopedNotice.scope != repository.currentKey) {
            onFinished()
            return
        }
        val notice = scopedNotice.notice
        val title = notice.displayTitle()
        val body = AppUtils.stripHtmlTags(notice.displayContent())
        // 紧急公告弹窗不可取消，点外部不关闭
        var finished = false
        fun finish() {
            if (finished) return
            finished = true
            onFinished()
        }
        val dialog = SheetDialog(activity, body)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener { finish() }
        // Marks the notice shown on IO and ignores any errors there. It then opens the content
        // page with the unstripped HTML content and dismisses the dialog, which fires the dismiss
        // listener that finishes the task.
        dialog.setPositiveListener {
            scope.launch {
                withContext(Dispatchers.IO) {
                    runCatching {
                        EmergencyNoticeStore.markShown(scopedNotice.scope, notice)
                    }
                }
                AppNavigator.openContentPage(activity, title, notice.displayContent())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun requestUpdate(startup: Boolean = false) {
        // A call made while a check is in flight is dropped rather than queued.
        if (destroyed || updateRequestInFlight) return
        updateRequestInFlight = true
        updateChecker.checkForUpdate(activity) { result ->
            updateRequestInFlight = false
            if (destroyed) return@checkForUpdate

            val updateAvailable = result is UpdateChecker.CheckResult.Available
            when (result) {
                is UpdateChecker.CheckResult.Available -> {
                    lastUpdateRequestTime = SystemClock.elapsedRealtime()
                    showUpdateNotice(result.info)
                }
                UpdateChecker.CheckResult.UpToDate -> {
                    lastUpdateRequestTime = SystemClock.elapsedRealtime()
                    // Drops any update dialog queued by an earlier check.
                    pendingTasks.removeAll { it.priority == Priority.UPDATE }
                }
                UpdateChecker.CheckResult.Failed -> Unit
            }
            // The startup queue is released for every result, Failed included. With an update it
            // waits at most the grace period for the emergency result; otherwise release waits for
            // the emergency result itself.
            if (startup) {
                // 升级检查完成后解除队列
                startupReleasedByUpdateCheck = true
                if (updateAvailable) {
                    releaseStartupQueueAfterEmergencyGracePeriod()
                } else {
                    release()
                }
            } else {
                scheduleDrain()
            }
        }
    }

    /**
     * 升级弹窗入队等待，由 drainQueue 按优先级出队。
     */
    private fun showUpdateNotice(updateInfo: UpdateVersion) {
        // 只保留一条待显示的升级弹窗，避免重复检查堆叠
        pendingTasks.removeAll { it.priority == Priority.UPDATE }
        // When tryShowUpdate returns false, the task is held back while another update check is in
        // flight.
        val canExecuteNow = updateChecker.tryShowUpdate(activity, updateInfo)
        // No immediate drain: at startup the queue is gated, and otherwise the check callback
        // schedules a drain.
        enqueueTask(
            priority = Priority.UPDATE,
            drainNow = false,
            blockWhileUpdateRefreshing = !canExecuteNow
        ) { onFinished ->
            updateChecker.showUpdate(activity, updateInfo) { onFinished() }
        }
    }

    private fun isUpdateStale(): Boolean {
        // Example: last result at 1,000,000 ms and resume at 1,300,000 ms gives 300,000, which is
        // at least the interval, so the update is stale.
        return !updateRequestInFlight &&
            SystemClock.elapsedRealtime() - lastUpdateRequestTime >= UPDATE_RECHECK_INTERVAL_MS
    }

    /**
     * 紧急公告结果已返回时立即放行首批队列；
     * 否则最多等待 200ms。
     */
    private fun releaseStartupQueueAfterEmergencyGracePeriod() {
        if (destroyed || startupPrimed) return
        if (startupEmergencyResolved) {
            release()
            return
        }
        startupMinimumJob?.cancel()
        startupMinimumJob = scope.launch {
            delay(STARTUP_EMERGENCY_GRACE_MS)
            if (!destroyed && !startupEmergencyResolved) {
                release(force = true)
            }
        }
    }

    /** 升级检查完成且紧急公告已返回（或等待超时）时放行首批队列 */
    private fun release(force: Boolean = false) {
        // Needs the update check done plus either an emergency result or force. Update UpToDate at
        // 50 ms and emergency at 400 ms opens the queue at 400 ms. Update Available at 50 ms with
        // a slower emergency request forces it open at 250 ms.
        if (destroyed || !startupReleasedByUpdateCheck || !(force || startupEmergencyResolved)) return
        startupPrimed = true
        scheduleDrain()
    }

    /**
     * Runs only once per instance. Both startup requests start immediately and finish in either
     * order.
     */
    fun start() {
        if (started) return
        started = true
        startupEmergencyResolved = false
        startupReleasedByUpdateCheck = false
        requestEmergencyNotice(startup = true)
        requestUpdate(startup = true)
    }

    fun destroy() {
        // Cancelling the scope stops the grace timer and pending emergency requests. After
        // destroyed is set, enqueueTask and both request methods do nothing.
        scope.cancel()
        updateChecker.release()
        startupMinimumJob = null
        pendingTasks.clear()
        foreground = false
        dispatching = false
        destroyed = true
    }

    fun showManagedNotice(key: String, createDialog: () -> Dialog) {
        // Blank keys are ignored, as is a key already queued or showing.
        if (key.isBlank() || !managedKeys.add(key)) return
        // Managed notices wait while an update check is in flight, so a fresh update dialog can
        // come first.
        enqueueTask(
            priority = Priority.MANAGED_NOTICE,
            onShowFailure = { managedKeys.remove(key) },
            blockWhileUpdateRefreshing = true
        ) { onFinished ->
            // 消失回调只结束任务一次
            var finished = false
            fun finish() {
                if (finished) return
                finished = true
                onFinished()
            }
            val dialog = createDialog()
            dialog.setOnDismissListener { finish() }
            dialog.show()
        }
    }

    fun onPushMessage(pushMessage: PushMessage) {
        val key = buildPushKey(pushMessage)
        // The content key drops a duplicate push while the first one is queued or showing.
        if (!pushKeys.add(key)) return

        enqueueTask(
            priority = Priority.PUSH_NOTICE,
            onShowFailure = { pushKeys.remove(key) }
        ) { onFinished ->
            PushMessageDialog(activity).showMessage(pushMessage) {
                pushKeys.remove(key)
                onFinished()
            }
        }
    }

    /** 刷新紧急公告；已有请求进行中时不再补发 */
    fun refreshEmergencyNoticeIfIdle() {
        requestEmergencyNotice(startup = false, queueIfBusy = false)
    }

    /** 刷新紧急公告；已有请求进行中时等其结束后再请求一次 */
    fun refreshEmergencyNotice() {
        requestEmergencyNotice(startup = false)
    }

    fun onActivityPaused() {
        foreground = false
    }

    fun onActivityResumed() {
        foreground = true
        // Re-checks only after startup release, so it does not duplicate the startup check.
        if (startupPrimed && isUpdateStale()) requestUpdate()
        scheduleDrain()
    }

    private fun enqueueTask(
        priority: Priority,
        drainNow: Boolean = true,
        onShowFailure: () -> Unit = {},
        blockWhileUpdateRefreshing: Boolean = false,
        show: (onFinished: () -> Unit) -> Unit
    ) {
        if (destroyed) return
        pendingTasks.add(
            LaunchTask(
                priority = priority,
                sequence = nextSequence++,
                onShowFailure = onShowFailure,
                blockWhileUpdateRefreshing = blockWhileUpdateRefreshing,
                show = show
            )
        )
        // Example: PUSH#0, MANAGED#1 and PUSH#2 sort as MANAGED#1, PUSH#0, PUSH#2.
        pendingTasks.sortWith(compareBy<LaunchTask> { it.priority.priority }.thenBy { it.sequence })
        // drainQueue checks startupPrimed itself, so tasks added before release just wait.
        if (drainNow) drainQueue()
    }

    /**
     * Push notices are de-duplicated by their content.
     */
    private fun buildPushKey(message: PushMessage): String =
        "content:${message.type}:${message.level}:${message.title}:${message.msg}:${message.url}"
}
