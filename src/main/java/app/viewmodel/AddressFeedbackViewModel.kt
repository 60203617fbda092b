/*
 * Submits an address feedback form, first uploading any proof images and then sending their remote
 * URLs along with the text fields. Each submit stores the current session token as currentUser.
 * Upload callbacks, errors and job completion compare that token by identity, so results from a
 * submission that reset() or a later submit replaced are ignored. submitting blocks overlapping
 * submits, and onCleared reuses reset to detach and cancel the uploader and the request job.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.MerchantRepository
import app.merchant.FileUploadController
import app.session.BaseViewModel
import app.sync.SequenceToken
import com.qualedex.application.K3Application
import com.qualedex.application.model.PSMedia
import kotlinx.coroutines.Job

class AddressFeedbackViewModel(application: Application) : BaseViewModel(application) {

    private val repository = MerchantRepository.instance
    private var currentUser: SequenceToken? = null
    val submitResult = EventLiveData<Unit>(true)
    val errorMessage = EventLiveData<String>(true)
    private var submitting = false
    private var uploader: FileUploadController? = null
    private var uploadJob: Job? = null

    private fun emitError(token: SequenceToken, msg: String) {
        // Identity check: errors from a replaced submission are dropped.
        if (currentUser !== token) return
        submitting = false
        errorMessage.post(msg, token)
    }

    fun isSubmitting(): Boolean {
        // A pending flag whose session token is no longer valid does not block a new submit.
        return submitting && currentUser?.isValid() == true
    }

    fun reset() {
        currentUser = null
        // The listener is detached first so the old uploader cannot call back into this view
        // model.
        uploader?.listener = null
        uploader?.cancel()
        uploader = null
        uploadJob?.cancel()
        uploadJob = null
        submitting = false
    }

    private fun launchSubmit(token: SequenceToken, name: String, mobile: String, content: String, proofs: List<String>) {
        uploadJob = executeSession(
            currentUser = token,
            block = {
                repository.submitAddressFeedback(name, mobile, content, proofs)
                submitResult.post(Unit)
            },
            onError = { _, msg -> emitError(token, msg) },
            onComplete = {
                if (currentUser === token) {
                    // Only the still-current submission clears these, so an older job finishing
                    // cannot end a newer submit.
                    submitting = false
                    uploadJob = null
                }
            }
        )
    }

    fun submit(name: String, mobile: String, content: String, proofs: List<PSMedia>) {
        if (isSubmitting()) return
        // Drops any earlier uploader or job before the new token is set.
        reset()
        val token = K3Application.getInstance().userManager.getCurrentSessionState()
        currentUser = token
        submitting = true
        if (proofs.isEmpty()) {
            launchSubmit(token!!, name, mobile, content, emptyList())
            return
        }
        // Every proof is sent with the "img" upload type.
        proofs.forEach { it.uploadType = "img" }
        uploader = FileUploadController().also {
            it.mediaList = ArrayList(proofs)
            it.listener = object : FileUploadController.UploadListener {
                override fun onStart() = Unit

                override fun onComplete(list: List<PSMedia>) {
                    if (currentUser !== token || token?.isValid() != true) return
                    uploader = null
                    val urls = list.map { media ->
                        media.remoteUrl.orEmpty().trim().ifEmpty { media.remotePath.orEmpty().trim() }
                    }
                    // Example: 3 proofs but 2 results, or a result with neither URL nor path,
                    // fails the whole submit with the fixed message, and nothing is sent.
                    if (urls.size != proofs.size || urls.any { it.isEmpty() }) {
                        emitError(token!!, "凭证上传失败，请重试")
                        return
                    }
                    launchSubmit(token!!, name, mobile, content, urls)
                }

                override fun onError(error: String) {
                    if (currentUser !== token || token?.isValid() != true) return
                    uploader = null
                    // A blank upload error is replaced with the same fixed fallback message.
                    emitError(token!!, error.orEmpty().ifEmpty { "凭证上传失败，请重试" })
                }
            }
            it.startUpload()
        }
    }

    override fun onCleared() {
        reset()
        super.onCleared()
    }
}
