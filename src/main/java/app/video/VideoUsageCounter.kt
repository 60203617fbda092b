/*
 * Keeps a video usage count in an AtomicInteger, so reads and resets need no extra locking.
 */
package app.video

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import log.Logger

class VideoUsageCounter(private val executor: Executor) {
    private val usageCount = AtomicInteger(0)

    fun getUsageCount(): Int {
        return usageCount.get()
    }

    fun resetUsage() {
        usageCount.set(0)
        Logger.log("VideoUsageControl", "resetDirectly: mVideoUsage reset!")
    }
}
