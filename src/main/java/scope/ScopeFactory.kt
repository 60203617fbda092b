/*
 * Builds a new CloseableScope on the main thread's immediate dispatcher with its own
 * SupervisorJob, so one child's failure does not cancel its siblings.
 */
package scope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object ScopeFactory {
    @JvmStatic
    @Suppress("TooGenericExceptionCaught")
    fun createScope(): CloseableScope {
        val contextPart1: CoroutineContext =
            try {
                Dispatchers.Main.immediate
            } catch (e: IllegalStateException) {
                // Without a main dispatcher, launched coroutines run on Dispatchers.Default.
                EmptyCoroutineContext
            }
        return CloseableScope(contextPart1 + SupervisorJob())
    }
}
