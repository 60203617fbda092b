/*
 * Reads or uploads identity images and publishes one outcome at a time through an event live data,
 * with each post tagged by the session token taken when the operation began. prepare resolves a
 * picked Uri on the IO dispatcher, while upload hands media to a FileUploadController whose
 * listener reports back. Both return early while any state is held. Finished results are posted
 * through updateState with running set to false, and the caller consumes them with applyIfCurrent,
 * which then clears the state.
 */
package app.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.merchant.FileUploadController
import app.sync.SequenceToken
import app.util.MediaUtils
import com.qualedex.application.K3Application
import com.qualedex.application.model.PSMedia
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IdentityMediaViewModel(application: Application) : AndroidViewModel(application) {
    private val state = EventLiveData<IdentityMediaState?>(true)
    /**
     * Kept so a later upload or onCleared can detach and cancel it.
     */
    private var uploader: FileUploadController? = null

    fun identityMediaState(): EventLiveData<IdentityMediaState?> = state

    fun hasState(): Boolean = state.value != null

    fun prepare(kind: Int, uri: Uri) {
        // Returns early while an earlier operation's state is still held, whether it is running or
        // waiting for applyIfCurrent.
        if (hasState()) return
        // Captured once, and every post for this operation carries it, so applyIfCurrent can later
        // check that it is still valid.
        val session = K3Application.getInstance().userManager.getCurrentSessionState()
        // This placeholder keeps running at its default of true, so applyIfCurrent rejects it
        // until a result replaces it.
        state.post(IdentityMediaState(kind = kind, preparing = true, session = session), session)
        viewModelScope.launch {
            try {
                val media = withContext(Dispatchers.IO) {
                    MediaUtils.resolveMedia(getApplication<Application>(), uri, false, false)
                }
                // preparing stays true to mark a prepare result; a resolved media becomes a
                // one-element list, and a null becomes an error with medias left null.
                updateState(IdentityMediaState(
                    kind = kind,
                    preparing = true,
                    session = session,
                    medias = media?.let(::listOf),
                    error = if (media == null) "无法读取所选图片，请重新选择" else null,
                ), session)
            } catch (error: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as a read failure.
                throw error
            } catch (error: Exception) {
                updateState(IdentityMediaState(
                    kind = kind,
                    preparing = true,
                    session = session,
                    error = error.message ?: "读取图片失败",
                ), session)
            }
        }
    }

    fun upload(kind: Int, medias: List<PSMedia>) {
        if (hasState()) return
        val session = K3Application.getInstance().userManager.getCurrentSessionState()
        // The listener is detached before cancelling, so callbacks from the old controller cannot
        // overwrite the state posted below.
        uploader?.listener = null
        uploader?.cancel()
        state.post(IdentityMediaState(kind = kind, preparing = false, session = session), session)
        val uploader = FileUploadController(session)
        uploader.mediaList = medias
        uploader.listener = object : FileUploadController.UploadListener {
            override fun onStart() = Unit

            override fun onComplete(result: List<PSMedia>) {
                // An empty or null result is still posted as finished, but with an error message
                // set.
                updateState(IdentityMediaState(
                    kind = kind,
                    preparing = false,
                    session = session,
                    medias = result?.toList(),
                    error = if (result.isNullOrEmpty()) "上传失败" else null,
                ), session)
            }

            override fun onError(error: String) {
                updateState(IdentityMediaState(
                    kind = kind,
                    preparing = false,
                    session = session,
                    error = error.orEmpty(),
                ), session)
            }
        }
        uploader.startUpload()
        this.uploader = uploader
    }

    // Applies a finished result only if it is still the current state and its session is still valid.
    fun applyIfCurrent(result: IdentityMediaState, apply: () -> Unit): Boolean {
        // Placeholders are rejected, and so is any result that is no longer the exact object held,
        // for example one replaced by a newer post.
        if (result.running || state.value !== result) return false
        var applied = false
        result.session.runIfValid {
            // Clearing is posted with the result's own session before apply runs.
            state.post(null, result.session)
            applied = true
            apply()
        }
        // Stays false when the session is no longer valid; the stale state is then cleared.
        if (!applied) {
            // Cleared under the current session, because the result's session is no longer valid.
            state.post(null, K3Application.getInstance().userManager.getCurrentSessionState())
        }
        return applied
    }

    // Publishes the result with running = false, marking it ready to be applied.
    private fun updateState(result: IdentityMediaState, session: SequenceToken) {
        state.post(result.copy(running = false), session)
    }

    /**
     * Detaches and cancels the uploader, so that late callbacks cannot post into a cleared view
     * model.
     */
    override fun onCleared() {
        uploader?.listener = null
        uploader?.cancel()
        uploader = null
        super.onCleared()
    }
}
