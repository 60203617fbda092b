/*
 * Starts coroutines through their interceptor so they can be cancelled before running; if starting
 * throws, the given completion is failed with that exception, which is then rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * 恢复协程执行并抛出异常
 */
private fun Continuation<*>.resumeWithException(exception: Throwable) {
    // Completion gets the failure first, then the caller gets it too.
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * 拦截当前续体并以 Unit 可取消地恢复；失败时以该异常结束 [failureCompletion] 并抛出
 */
internal fun Continuation<Unit>.startCancellable(failureCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failureCompletion.resumeWithException(e)
    }
}

/**
 * 以给定的 `receiver` 和 `completion` 可取消地启动挂起的 [block]。
 * 启动过程中出现异常时，以该异常结束 [completion] 并抛出。
 *
 * @param onCancellation 取消时执行的处理器
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // Created unintercepted, then wrapped so resumption is dispatched and cancellable, with
        // onCancellation run on cancel.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
