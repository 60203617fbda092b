/*
 * Counts down against SystemClock.elapsedRealtime, which keeps running through deep sleep and
 * ignores wall-clock changes.
 */
package app.viewmodel

import android.os.SystemClock

internal class ElapsedTimer {
    private var deadline = 0L

    fun start(millis: Long): Long {
        deadline = SystemClock.elapsedRealtime() + millis
        return millis
    }

    fun remainingMillis(): Long {
        // Before start or after reset, the deadline is 0, so this returns 0.
        return (deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
    }

    fun reset() {
        deadline = 0L
    }
}
