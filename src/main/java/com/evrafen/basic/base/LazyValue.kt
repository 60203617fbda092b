/*
 * Creates its value lazily and thread-safely: the first read of value runs the creator once under
 * a lock, caches the result and drops the creator. Later reads return the volatile cached value
 * without locking, and each of the other accessors simply returns value.
 */
package com.evrafen.basic.base

open class LazyValue<T : Any>(creator: () -> T) {
    @Volatile
    private var cachedValue: T? = null

    private var creator: (() -> T)? = creator

    val value: T
        get() {
            cachedValue?.let { return it }

            return synchronized(this) {
                // Checked again inside the lock, so two threads that both missed the fast path
                // still run the creator only once; if the creator throws, nothing is cached and
                // the next read tries again.
                cachedValue ?: creator!!().also {
                    cachedValue = it
                    creator = null
                }
            }
        }

    // Other names the callers reach the shared value by.
    val instance: T
        @JvmName("instanceValue") get() = value

    fun getInstance(): T = value

    fun instance(): T = value

    fun get(): T = value

    fun create(): T = value
}
