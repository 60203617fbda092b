/*
 * Serializes work under a name. Every instance built with the same name shares one in-process
 * ReentrantLock from a static map. When acquire runs in the shared mode, it also holds an OS file
 * lock on "<name>.lck" inside the given directory. Callers pair acquire with release: release
 * closes the channel, which drops the file lock, then unlocks the thread lock.
 */
package app.lock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class NamedFileLock(name: String, file: File?, private val shared: Boolean) {
    private var channel: FileChannel? = null
    private val lockFile: File?
    private val threadLock: Lock = getLock(name)

    init {
        // With no directory, lockFile stays null and any shared acquire fails inside its try
        // block.
        lockFile = if (file != null) File(file, "$name.lck") else null
    }

    /**
     * Takes the thread lock first, so a second thread using the same name blocks here before it
     * touches the file. If the directory is missing or the file lock fails, the IOException is
     * swallowed, and only the thread lock stays held.
     */
    fun acquire(shared: Boolean = this.shared) {
        threadLock.lock()
        if (shared) {
            try {
                val lockFile = lockFile ?: throw IOException("No lock directory was provided.")
                lockFile.parentFile?.mkdirs()
                val channel = FileOutputStream(lockFile).channel
                channel.lock()
                this.channel = channel
            } catch (e: IOException) {
                channel = null
            }
        }
    }

    fun release() {
        try {
            if (channel != null) {
                channel!!.close()
            }
        } catch (e: IOException) {
            // ignore close exceptions
        }
        threadLock.unlock()
    }

    companion object {
        /**
         * Gains one entry per distinct name and never removes any, so every instance with an equal
         * name reaches the same lock.
         */
        private val locks: MutableMap<String, Lock> = HashMap()

        private fun getLock(name: String): Lock {
            synchronized(locks) {
                var lock = locks[name]
                if (lock == null) {
                    lock = ReentrantLock()
                    locks[name] = lock
                }
                return lock
            }
        }
    }
}
