package app.viewmodel

import app.net.AuthErrorCodes
import app.net.SessionContext
import app.net.error.ApiException
import app.session.BaseViewModel
import app.sync.SequenceToken
import com.qualedex.application.K3Application
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 基于 BaseViewModel 的扩展函数，在 [session] 的 [SessionContext] 中执行 IO 请求。
 *
 * @param requireValid 为 true 时，若执行时会话已无效则抛出 [CancellationException]。
 */
fun BaseViewModel.executeIOSession(
    request: SequenceToken,
    requireValid: Boolean,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val session = request
    return this.executeIO {
        withContext(SessionContext(session)) {
            // The session is checked once before the block runs. If it has ended by then, the
            // block never starts.
            if (requireValid && !session.isValid) throw kotlinx.coroutines.CancellationException("Request session ended")
            block()
        }
    }
}

/**
 * 基于 BaseViewModel 的扩展函数，在 [session] 的 [SessionContext] 中执行请求。
 *
 * @param requestKey 可选标识，用于跟踪活动请求。若该 key 无法登记，则直接返回已完成的 [Job]；
 *                   请求结束后移除该登记。
 * @param requireValid 为 true（默认）时，若执行时会话已无效则抛出 [CancellationException]。
 */
/** The (code, msg) pair that executeSession's `error` handler receives. */
class SessionError(val code: Int, val msg: String)

/*
 * The other names callers use: request/block = the body (also as trailing lambda), onError = onMessage,
 * error = onMessage taking a SessionError, finish/finally/onComplete = complete, onException = the
 * ApiException handler, sequenceToken/currentUser = session, sessionValidable = requireValid,
 * silent = no toast (reportError = false also), retryOnAuthError as before.
 */
fun BaseViewModel.executeSession(
    onMessage: ((code: Int, message: String) -> Unit)? = null,
    onError: ((code: Int, message: String) -> Unit)? = null,
    error: ((SessionError) -> Unit)? = null,
    complete: (suspend CoroutineScope.() -> Unit)? = null,
    finish: (suspend CoroutineScope.() -> Unit)? = null,
    finally: (suspend CoroutineScope.() -> Unit)? = null,
    onComplete: (suspend CoroutineScope.() -> Unit)? = null,
    onException: (suspend CoroutineScope.(ApiException) -> Unit)? = null,
    showLoading: Boolean = true,
    silent: Boolean = false,
    reportError: Boolean = !silent,
    retryOnAuthError: Boolean = false,
    sequenceToken: SequenceToken? = null,
    currentUser: SequenceToken? = null,
    session: SequenceToken = sequenceToken ?: currentUser ?: if (retryOnAuthError) K3Application.getInstance().userManager.pendingSessionState
                       else K3Application.getInstance().userManager.getCurrentSessionState(),
    sessionValidable: Boolean = true,
    requireValid: Boolean = sessionValidable,
    requestKey: String? = null,
    request: (suspend CoroutineScope.() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit = request ?: {}
): Job {
    val onMessage: ((Int, String) -> Unit)? = onMessage ?: onError ?: error?.let { e -> { c: Int, m: String -> e(SessionError(c, m)) } }
    val complete: suspend CoroutineScope.() -> Unit = complete ?: finish ?: finally ?: onComplete ?: {}
    val onError: (suspend CoroutineScope.(ApiException) -> Unit)? = onException
        ?: if (!reportError && onMessage == null) ({ _ -> }) else null
    // If the key cannot be registered, an already-completed Job is returned and none of the
    // callbacks run.
    if (requestKey != null && !this.tryAddRequest(requestKey, session)) return Job().also { it.complete() }

    // 每个阶段都在当前会话的 SessionContext 中执行。
    val scopedBlock: suspend CoroutineScope.() -> Unit = {
        withContext(SessionContext(session)) {
            if (requireValid && !session.isValid) throw kotlinx.coroutines.CancellationException("Request session ended")
            while (true) {
                try {
                    block()
                    break
                } catch (e: Exception) {
                    // Cancellation is rethrown before any retry check, so a cancelled request ends
                    // at once and is never run again.
                    if (e is CancellationException) throw e
                    // 鉴权错误且错误所属会话已失效、而当前会话仍有效时，重新执行请求。
                    val causes = generateSequence<Throwable>(e) { it.cause }.take(6).toList()
                    val apiCause = causes.filterIsInstance<HttpException>().firstOrNull()
                    val ex = causes.filterIsInstance<app.net.error.ApiException>().firstOrNull()
                        ?: apiCause?.let { app.net.error.ApiException(it.message(), it) }
                    if (retryOnAuthError && session.isValid && ex != null) {
                        // A code of -1 counts as unset, so the HTTP status of the first
                        // HttpException in the chain is used instead, with -1 if there is none.
                        val code = if ((ex.code ?: -1) != -1) ex.code ?: -1 else apiCause?.code() ?: -1
                        val errSeq = ex.errorInfo
                        // The block is run again only when the auth error carries a session that
                        // has already ended while this session is still valid. Any other error is
                        // rethrown unchanged.
                        if (AuthErrorCodes.isAuthError(code) && errSeq != null && !errSeq.isValid) {
                            continue
                        } else throw e
                    } else throw e
                }
            }
        }
    }
    // 仅在会话有效时，于该会话上下文中回调 onMessage。
    val scopedOnMessage: ((Int, String) -> Unit)? = onMessage?.let { m ->
        { code, message ->
            session.runIfValid {
                SessionContext.Key.runWithSession(session) {
                    m(code, message)
                }
            }
        }
    }
    val scopedComplete: suspend CoroutineScope.() -> Unit = {
        // 取消时抛出的 [CancellationException] 被忽略。
        try {
            // complete always runs on the main dispatcher, inside this session's context.
            withContext(Dispatchers.Main + SessionContext(session)) {
                complete()
            }
        } catch (_: kotlinx.coroutines.CancellationException) { }
    }
    val scopedOnError: (suspend CoroutineScope.(ApiException) -> Unit)? = onError?.let { h ->
        { apiEx ->
            withContext(SessionContext(session)) {
                h(apiEx)
            }
        }
    }

    // When onError is null it is left out, so the default of execute applies.
    val job = if (scopedOnError == null) {
        this.execute(
            block = scopedBlock,
            onMessage = scopedOnMessage,
            complete = scopedComplete,
            showLoading = showLoading,
            session = session
        )
    } else {
        this.execute(
            block = scopedBlock,
            onMessage = scopedOnMessage,
            complete = scopedComplete,
            onError = scopedOnError,
            showLoading = showLoading,
            session = session
        )
    }

    // The key is removed however the job ends, including by cancellation or failure.
    if (requestKey != null) {
        // 请求结束后移除该 key 的登记。
        job.invokeOnCompletion { _ -> this.removeRequest(requestKey, session) }
    }

    return job
}

/**
 * executeSession in the words of the callers that say WithDefaults: the body is block, request or
 * onSuccess; errors go to onError/onFailure as (code, message) or to onException; onComplete runs
 * however it ends; token/session tie it to a request session; requestKey/deduplicateKey drop a
 * second call while one with that key runs; cancelPrevious cancels the last job of that key;
 * mainResult runs the body on the main thread (the default: the bodies set LiveData values).
 */
fun BaseViewModel.executeSessionWithDefaults(
    block: (suspend CoroutineScope.() -> Unit)? = null,
    request: (suspend CoroutineScope.() -> Unit)? = null,
    onSuccess: (suspend CoroutineScope.() -> Unit)? = null,
    onError: ((code: Int, message: String) -> Unit)? = null,
    onFailure: ((code: Int, message: String) -> Unit)? = null,
    onException: (suspend CoroutineScope.(ApiException) -> Unit)? = null,
    onComplete: (suspend CoroutineScope.() -> Unit)? = null,
    showLoading: Boolean = false,
    token: SequenceToken? = null,
    session: SequenceToken? = token,
    silent: Boolean = false,
    cancelPrevious: Boolean = false,
    requestKey: String? = null,
    deduplicateKey: String? = requestKey,
    cancelOnFinish: Boolean = false,
    mainResult: Boolean = true,
    tag: String? = null
): Job {
    val body = block ?: request ?: onSuccess ?: {}
    val key = deduplicateKey
    if (cancelPrevious && key != null) lastJobs.remove(this to key)?.cancel()
    val job = executeSession(
        onMessage = onError ?: onFailure,
        onComplete = onComplete,
        onException = onException,
        showLoading = showLoading,
        silent = silent,
        sequenceToken = session,
        requestKey = if (cancelPrevious) null else key,
        block = if (mainResult) ({ withContext(Dispatchers.Main) { body() } }) else body
    )
    if (cancelPrevious && key != null) {
        lastJobs[this to key] = job
        job.invokeOnCompletion { lastJobs.remove(this to key, job) }
    }
    return job
}

private val lastJobs = java.util.concurrent.ConcurrentHashMap<Pair<BaseViewModel, String>, Job>()

/** execute with a (code, message) onError and an onComplete, for the screens that say launchSafely. */
fun BaseViewModel.launchSafely(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((code: Int, message: String) -> Unit)? = null,
    onComplete: suspend CoroutineScope.() -> Unit = {},
    showLoading: Boolean = false
): Job = execute(block = block, onMessage = onError, complete = onComplete, showLoading = showLoading)

/** executeSessionWithDefaults for the callers that say executeSuspend: requestTag is the request key. */
fun BaseViewModel.executeSuspend(
    requestTag: String? = null,
    cancelPrevious: Boolean = false,
    ignoreCancellation: Boolean = true,
    onError: ((code: Int, message: String) -> Unit)? = null,
    onFinally: (suspend CoroutineScope.() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = executeSessionWithDefaults(
    block = block, onError = onError, onComplete = onFinally, requestKey = requestTag,
    cancelPrevious = cancelPrevious, mainResult = false
)
