/*
 * Wraps a Runnable as a ScheduledTask; queue.finish sits in a finally block, so the queue is told
 * the task ended even when the runnable throws.
 */
package sched

import u7.classSimpleName
import u7.hexAddress

class RunnableTask(
    @JvmField val runnable: Runnable,
    time: Long,
    queue: TaskQueue
) : ScheduledTask(time, queue) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            queue.finish()
        }
    }

    override fun toString(): String {
        return "Task[" + classSimpleName(runnable) + '@' + hexAddress(runnable) + ", " + time + ", " + queue + ']'
    }
}
