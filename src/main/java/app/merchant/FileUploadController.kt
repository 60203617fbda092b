/*
 * Runs one upload of a list of media items on a coroutine and reports start, completion and errors
 * to a listener. startUpload snapshots mediaList and launches a job on the main dispatcher. That
 * job moves to the IO dispatcher for uploadMedia, which requests one upload URL per upload type,
 * uploads each item that has no remote URL, and writes the result back into the item. Listener
 * callbacks and result writes run only through session.runIfValid. Assign mediaList and listener
 * before calling startUpload; cancel sets a flag so that a stop is reported as an error.
 */
package app.merchant

import app.http.repository.UploadRepository
import app.http.repository.WebUploadImageResult
import app.net.SessionContext
import app.sync.SequenceToken
import com.qualedex.application.K3Application
import com.qualedex.application.model.PSMedia
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 管理文件上传任务的控制器。
 */
class FileUploadController(
    private val session: SequenceToken = SessionContext.Key.current()
        ?: K3Application.getInstance().userManager.captureRequestSession()
) {
    /**
     * Holds the job of the current run; while it is active, startUpload does nothing.
     */
    private var uploadJob: Job? = null

    var mediaList: List<PSMedia>? = null
    var listener: UploadListener? = null

    /**
     * Set only by cancel and reset at each start, so that user stops can be told apart from other
     * cancellations.
     */
    private var cancelled = false

    fun startUpload() {
        // A second call during a running upload is ignored and gets no callback.
        if (uploadJob?.isActive == true) return

        // An invalid session returns silently, without calling onError.
        if (!session.isValid()) return

        // Snapshot, so that reassigning mediaList later does not change a run in progress.
        val currentMediaList = mediaList
        if (currentMediaList.isNullOrEmpty()) {
            listener?.onError("请选择要上传的文件资源")
            return
        }

        cancelled = false
        uploadJob = CoroutineScope(Dispatchers.Main.immediate).launch(start = CoroutineStart.LAZY) {
            // This coroutine's own Job, compared in finally before uploadJob is cleared.
            val launchedJob = coroutineContext[Job]

            try {
                session.runIfValid { listener?.onStart() }

                // The session is added to the coroutine context for the upload calls.
                withContext(Dispatchers.IO + SessionContext(session)) {
                    uploadMedia(currentMediaList)
                }

                session.runIfValid { listener?.onComplete(currentMediaList) }
            } catch (e: CancellationException) {
                // Only a cancel() call reports an error; a session ending mid-upload cancels with
                // no callback.
                if (cancelled) {
                    session.runIfValid { listener?.onError("停止上传") }
                }
                // Rethrown so the coroutine still ends as cancelled.
                throw e
            } catch (e: Exception) {
                // Any other failure ends the run without onComplete; a null message is sent as an
                // empty string.
                session.runIfValid { listener?.onError(e.message ?: "") }
            } finally {
                // Cleared only if no newer job has replaced this one.
                if (uploadJob === launchedJob) {
                    uploadJob = null
                }
            }
        }.also { it.start() }
    }

    /**
     * 逐个上传尚未上传的媒体文件，同一上传类型只获取一次上传地址。
     */
    private suspend fun uploadMedia(mediaList: List<PSMedia>) {
        // The cache lives for one run; e.g. three items of type "a" and one of type "b" make two
        // URL requests.
        val uploadUrlMap = mutableMapOf<String, String>()
        mediaList.forEachIndexed { index, media ->
            currentCoroutineContext().ensureActive()
            // The end of the session is turned into cancellation, so the rest of the list is
            // dropped.
            if (!session.isValid()) throw CancellationException("Upload session ended")

            // Items that already have a remoteUrl are skipped, so a rerun on the same objects
            // uploads only what is still missing.
            if (media.remoteUrl.isNullOrEmpty()) {
                val uploadType = media.uploadType ?: ""
                // A null or empty type fails the whole run, and no earlier item is rolled back.
                if (uploadType.isEmpty()) {
                    throw IllegalArgumentException("文件上传失败-文件上传类型不能为空")
                }

                val uploadUrl = uploadUrlMap[uploadType] ?: run {
                    try {
                        val uploadUrl = UploadRepository.uploadService.requestUploadUrl(uploadType, session)
                        uploadUrlMap[uploadType] = uploadUrl
                        uploadUrl
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        throw IllegalStateException("文件上传失败-获取上传地址失败", e)
                    }
                }

                val result = try {
                    // A null local path is passed on as an empty string.
                    val localPath = media.localPath ?: ""
                    UploadRepository.uploadService.uploadImageToUrl(
                        uploadUrl,
                        localPath,
                        session = session
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // The index is zero-based within the list passed in.
                    throw IllegalStateException("文件上传失败#position:${index}  errorMsg:${e.message}", e)
                }
                // If the session is no longer valid, the item keeps no remote URL even though the
                // upload finished.
                session.runIfValid { applyUploadResult(media, result) }
            }
        }
    }

    private fun applyUploadResult(media: PSMedia, response: WebUploadImageResult) {
        // The imgx750 value is used unless it is blank, in which case path is used.
        media.remotePath = if (response.imgx750.isBlank()) {
            response.path
        } else {
            response.imgx750
        }
        media.remoteUrl = response.url
    }

    /**
     * 停止上传任务
     */
    fun cancel() {
        // The flag must be set before cancelling so that the catch block in startUpload sees it.
        cancelled = true
        uploadJob?.cancel()
    }

    /**
     * Called from the job, which runs on the main dispatcher.
     */
    interface UploadListener {
        /**
         * 上传开始
         */
        fun onStart()

        /**
         * 上传成功
         */
        fun onComplete(udlList: List<PSMedia>)

        /**
         * 上传失败
         */
        fun onError(error: String)
    }

    companion object {
        @JvmField
        var TAG = "FileUploadController"
    }

}
