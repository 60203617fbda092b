/*
 * Hands every runnable to defaultScheduler with DEFAULT_CONTEXT and the flag false, whatever
 * context is passed in.
 */
package sched

import c7.TaskContext
import u7.CoroutineContext
import y7.Parallelism

internal object TaskDispatcher : CoroutineContext() {
    override fun dispatch(context: TaskContext, runnable: Runnable) {
        defaultScheduler.dispatchWithContext(runnable, DEFAULT_CONTEXT, false)
    }

    override fun limitedParallelism(parallelism: Int): CoroutineContext {
        Parallelism.require(parallelism)
        // Requests at or above MAX_PARALLELISM get this dispatcher unchanged; smaller ones go to
        // the base implementation.
        return if (parallelism >= MAX_PARALLELISM) this else super.limitedParallelism(parallelism)
    }
}
