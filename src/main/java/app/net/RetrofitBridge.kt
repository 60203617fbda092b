/*
 * Sends one-way repository calls from Java-facing entry points and returns neither results nor
 * errors. Each public method passes a suspend block to launchSilent. launchSilent captures a
 * session token, launches on a main-thread supervisor scope, and runs the block on Dispatchers.IO
 * with the token installed through SessionContext.
 */
package app.net

import app.http.repository.CommonRepository
import com.qualedex.application.K3Application
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RetrofitBridge {
    /**
     * SupervisorJob stops one failed launch from cancelling the scope and the launches after it.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private fun launchSilent(block: suspend () -> Unit) {
        // Uses the session already active on the calling thread, or else the user manager's
        // current state. If both are null, the !! throws on the caller's thread.
        val launchSession =
            (SessionContext.getSession()
                ?: K3Application.getInstance().userManager.getCurrentSessionState())!!
        scope.launch(SessionContext(launchSession)) {
            if (!launchSession.isValid()) return@launch
            try {
                withContext(Dispatchers.IO) {
                    block()
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // Best-effort request: failures are ignored.
            }
        }
    }

    @JvmStatic
    fun requestAdvertisementClick(id: String) {
        launchSilent { CommonRepository.value.requestAdvertisementClick(id) }
    }

    @JvmStatic
    fun requestUmengEvent(
        eventId: String?,
        eventName: String?,
        eventValue: String?,
    ) {
        launchSilent { CommonRepository.value.requestUmengEvent(eventId.orEmpty(), eventName.orEmpty(), eventValue.orEmpty()) }
    }
}
