/*
 * Provides a base Android ViewModel that runs suspend work in viewModelScope and turns failures
 * into (code, message) callbacks or toast messages. execute is the core path: it may post a
 * loading event, runs the block on the IO dispatcher through handleExceptionWith, and maps any
 * non-cancellation throwable to an ApiException. That exception goes to the error handler unless
 * the call's SequenceToken is no longer valid, and the complete step runs either way. launch
 * adapts execute for callers whose blocks must run on the main thread. Loading show and hide share
 * the requests registry under one lock, and its acquire and release results decide when SHOW and
 * HIDE events are posted.
 */
package app.session

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.json.ErrorMessages
import app.net.error.ApiException
import retrofit2.HttpException
import app.sync.SequenceToken
import app.task.Cancellable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Receives LoadingState SHOW and HIDE events from showLoading and hideLoading.
     */
    val uiEvents = MutableLiveData<LoadingState>()
    /**
     * Receives the error toasts that handleError posts when no onError callback was given.
     */
    val messages = MessageLiveData<ToastMessage>()

    private val jobs = ArrayList<Cancellable?>()
    private val requests = SessionRegistry()

    /** Screens' name for [messages]. */
    val toastMessages: MessageLiveData<ToastMessage> get() = messages

    // error is the callers' other name of onMessage: the (code, message) handler.
    fun execute(
        block: suspend CoroutineScope.() -> Unit,
        onMessage: ((code: Int, message: String) -> Unit)? = null,
        error: ((code: Int, message: String) -> Unit)? = null,
        complete: suspend CoroutineScope.() -> Unit = {},
        onError: suspend CoroutineScope.(ApiException) -> Unit = { ex -> handleError(ex, onMessage ?: error) },
        showLoading: Boolean = true,
        session: SequenceToken? = null
    ): Job {
        val withLoading = showLoading
        val onBlockError = onError

        if (withLoading) {
            showLoading()
        }
        // viewModelScope cancels this job when the ViewModel is cleared; handleExceptionWith
        // rethrows that cancellation rather than reporting it as an error.
        val job = executeMain {
            handleExceptionWith(
                block = {
                    withContext(Dispatchers.IO) {
                        block()
                    }
                },
                onBlockError = {
                    if (it.errorInfo == null) {
                        // Tags the exception with this call's session only when nothing set
                        // errorInfo earlier, so an existing tag is kept.
                        it.errorInfo = session
                    }

                    if (session != null && !session.isValid()) {
                        // Returns from this lambda only, so a stale session's error reaches no
                        // handler, but complete still runs in handleExceptionWith's finally.
                        return@handleExceptionWith
                    }
                    onBlockError(it)
                },
                complete = complete
            )
        }
        if (withLoading) {
            // Completion covers success, failure and cancellation, so every showLoading above is
            // paired with exactly one hideLoading.
            job.invokeOnCompletion {
                hideLoading()
            }
        }
        // 统一 loading 关闭
        return job
    }

    fun hasActiveRequests(): Boolean = requests.isInUse()

    override fun onCleared() {
        super.onCleared()
        // Disposes each non-null entry; null entries are skipped.
        jobs.forEach { it?.dispose() }
    }

    fun tryAddRequest(key: String, session: SequenceToken): Boolean {
        return requests.submitSession(key, session)
    }

    fun removeRequest(key: String, session: SequenceToken) {
        requests.removeSession(key, session)
    }

    private fun showLoading() {
        synchronized(requests) {
            // A SHOW event is posted only when acquire returns true, so an acquire that returns
            // false posts nothing.
            if (requests.acquire()) {
                uiEvents.value = LoadingState(LoadingState.SHOW)
            }
        }
    }

    private fun hideLoading() {
        synchronized(requests) {
            if (requests.release()) {
                uiEvents.value = LoadingState(LoadingState.HIDE)
            }
        }
    }

    /**
     * execute in the words of the screens that say launch: onError takes (code, message),
     * onException the exception itself (then no toast), onFinally runs however it ends, and
     * silentError keeps the error toast away.
     */
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((code: Int, message: String) -> Unit)? = null,
        onException: ((ApiException) -> Unit)? = null,
        onFinally: () -> Unit = {},
        showLoading: Boolean = true,
        silentError: Boolean = false
    ): Job = execute(
        // The screens' blocks set LiveData values themselves, so they run on the main thread;
        // the suspend requests they call switch threads on their own.
        block = { withContext(Dispatchers.Main) { block() } },
        complete = { onFinally() },
        onError = { ex -> if (onException != null) onException(ex) else handleError(ex, onError, silentError) },
        showLoading = showLoading
    )

    /** Sets [value] on [liveData] from the main thread. */
    suspend fun <T> publishOnMain(liveData: MutableLiveData<T>, value: T) {
        withContext(Dispatchers.Main) { liveData.value = value }
    }

    private fun handleError(
        exception: ApiException,
        onError: ((code: Int, message: String) -> Unit)?,
        silent: Boolean = false
    ) {
        exception.printStackTrace()
        // Uses codeOf unless it returns -1, then the first HTTP code found on the exception, else
        // -1; for example, codeOf giving -1 and a wrapped HttpException with 404 yields 404.
        val code = ErrorMessages.codeOf(exception).takeIf { it != -1 }
            ?: findErrorCode(exception)
            ?: -1
        // A blank mapped message falls back to the exception's own message, then to fixed text
        // that embeds the code.
        val messageText = ErrorMessages.messageOf(exception).ifBlank {
            exception.message ?: "网络请求失败:code($code)"
        }
        // The callback always hears the error, even when silent; a toast is shown only when silent
        // is off, the error is not marked silent and no callback was given.
        onError?.invoke(code, messageText)
        if (silent || ErrorMessages.isSilent(exception)) {
            return
        }
        if (onError == null) {
            messages.value = ToastMessage(messageText, false)
        }
    }

    fun executeIO(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) { block() }
        }
    }

    fun executeMain(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch { block() }
    }

    // Bluetooth failures are wrapped as-is; other errors are mapped to ApiException
    private suspend fun handleExceptionWith(
        block: suspend CoroutineScope.() -> Unit,
        onBlockError: suspend CoroutineScope.(ApiException) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ) {
        return coroutineScope {
            try {
                block()
            } catch (e: Throwable) {
                // Cancellation must propagate so the coroutine actually stops; catching it would
                // run the error handler for a cancelled request.
                if (e is CancellationException) throw e
                val raw: Throwable = e
                    // An ApiException anywhere in the first six links of the cause chain is reused
                    // as is.
                    var apiExceptionRaw: ApiException? = toHttpException(e)
                    if(apiExceptionRaw==null){
                        // Matches Bluetooth failures by message text or class name, wrapping them
                        // with the raw throwable as cause.
                        if(e.message?.contains("BLE")==true || e.message?.contains("Bluetooth")==true || e.javaClass.simpleName.contains("Ble") || e.javaClass.simpleName.contains("Bluetooth")){
                            apiExceptionRaw = ApiException(e.message ?: "请求失败", raw)
                        }else{
                            apiExceptionRaw = if (e is ApiException) e else ErrorMessages.toApiException(e)
                        }
                    }
                    // Every branch above assigns a value, so the non-null assertion holds.
                    onBlockError(apiExceptionRaw!!)
            } finally {
                // complete runs after success, after error handling, and even when onBlockError
                // throws or the block is cancelled.
                complete()
            }
        }
    }


    private fun toHttpException(throwable: Throwable?): ApiException? {
        var cur: Throwable? = throwable
        var depth = 0
        // Checks the throwable itself plus up to five causes, which stops the walk on long or
        // looping chains.
        while (cur != null && depth < 6) {
            if (cur is ApiException) return cur
            cur = cur.cause
            depth++
        }
        return null
    }

    private fun findErrorCode(throwable: Throwable?): Int? {
        // The ApiException's own response code wins over any HttpException further down the cause
        // chain.
        val code = (throwable as? ApiException)?.response?.code()
        if (code != null) return code
        var cur: Throwable? = throwable
        var depth = 0
        while (cur != null && depth < 6) {
            if (cur is HttpException) return cur.code()
            cur = cur.cause
            depth++
        }
        return null
    }

}
