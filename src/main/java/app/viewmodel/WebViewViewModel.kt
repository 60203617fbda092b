/*
 * Copies picked images into cache temp files, previews them off the main thread and uploads them
 * for the web page. Temp files are registered under the `tempFiles` lock so `onCleared` can delete
 * them, and copies that finish after clearing fail instead. Each preview job is stored by file
 * path in `uploadJobs`, and an upload of the same path waits for it first. Every launched job
 * stays in `activeJobs` until it completes, so `cancelAll` can stop it. Uploads capture a session
 * token and run callbacks only while it is valid.
 */
package app.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http.repository.UploadRepository
import app.http.repository.WebUploadImageResult
import app.net.SessionContext
import log.Logger
import com.qualedex.application.K3Application
import com.qualedex.application.ui.webview.WebUploadImageProcessor
import com.qualedex.application.ui.webview.WebUrlPolicy
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewViewModel : ViewModel() {
    private val tempFiles = mutableListOf<File>()
    /**
     * Set once in onCleared under the tempFiles lock; a copy that checks it afterwards deletes its
     * own file instead of leaving it unowned.
     */
    private var closed = false
    /**
     * Keyed by file path, so a later preview of the same path replaces the entry; entries are
     * removed only by cancelAll, not on completion.
     */
    private val uploadJobs = mutableMapOf<String, Job>()

    private val activeJobs = mutableSetOf<Job>()

    /**
     * The completion handler removes the job whether it finished, failed or was cancelled.
     */
    private fun Job.trackInWebView(): Job {
        activeJobs.add(this)
        invokeOnCompletion { activeJobs.remove(this) }
        return this
    }

    override fun onCleared() {
        synchronized(tempFiles) {
            closed = true
            tempFiles.forEach { it.delete() }
            tempFiles.clear()
        }
        super.onCleared()
    }

    fun cancelAll() {
        // Iterates a copy because completion handlers remove jobs from activeJobs.
        activeJobs.toList().forEach { it.cancel() }
        activeJobs.clear()
        uploadJobs.clear()
    }

    /**
     * Returns the temp file path; on any failure the partly written file is deleted and the
     * exception rethrown.
     */
    fun copyImageToTemp(context: Context, uri: Uri): String {
        val target =
            File.createTempFile(
                "web_image_",
                ".img",
                context.cacheDir,
            )
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use(input::copyTo)
            } ?: error("无法读取所选图片")
            // A source with no bytes is rejected rather than returned as a usable path.
            if (target.length() <= 0L) error("所选图片为空")
            // Checking closed and adding under the same lock as onCleared means a file is either
            // registered before cleanup or rejected.
            synchronized(tempFiles) {
                if (closed) error("页面已关闭")
                tempFiles.add(target)
            }
            return target.path
        } catch (error: Exception) {
            target.delete()
            throw error
        }
    }

    fun loadLocalImage(
        filePath: String,
        requestedWidth: Int?,
        requestedHeight: Int?,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit,
    ) {
        // Decoding runs on IO; callbacks run in viewModelScope's main-thread context.
        val job =
            viewModelScope.launch {
                try {
                    val image =
                        withContext(Dispatchers.IO) {
                            WebUploadImageProcessor.preview(
                                File(filePath),
                                requestedWidth,
                                requestedHeight,
                            )
                        }
                    onSuccess(image)
                } catch (error: CancellationException) {
                    // Rethrown so a cancelled preview is not reported through onFailure.
                    throw error
                } catch (error: Exception) {
                    onFailure(error.message ?: "图片预览失败")
                }
            }
        // Stored so uploadImage for the same path can join it.
        uploadJobs[filePath] = job.trackInWebView()
    }

    fun uploadImage(
        uploadUrl: String,
        filePath: String,
        requestedWidth: Int?,
        requestedHeight: Int?,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (WebUploadImageResult) -> Unit,
        onFailure: (String) -> Unit,
    ) {
        // 捕获发起上传时的会话令牌，进度、结果和错误回调仅在该令牌有效时执行。
        val token = SessionContext.Key.current() ?: K3Application.getInstance().userManager.getCurrentSessionState()
        val resolvedUploadUrl = WebUrlPolicy.resolveUploadUrl(uploadUrl)
        // A rejected URL fails synchronously and no job is launched.
        if (resolvedUploadUrl == null) {
            Logger.warn("WebViewViewModel", "illegal upload url rejected: $uploadUrl")
            onFailure("上传地址不受支持，请联系客服")
            return
        }
        val job =
            viewModelScope.launch(SessionContext(token)) {
                try {
                    if (!token.isValid) {
                        throw CancellationException("Upload session ended")
                    }
                    // Waits for a pending preview of this path; join returns normally even if that
                    // preview failed.
                    uploadJobs[filePath]?.join()
                    val result =
                        withContext(Dispatchers.IO) {
                            // Checked again because the join and the IO switch can outlast the
                            // session.
                            if (!token.isValid) {
                                throw CancellationException("Upload session ended")
                            }
                            val prepared =
                                WebUploadImageProcessor.prepareUpload(
                                    File(filePath),
                                    requestedWidth,
                                    requestedHeight,
                                )
                            try {
                                UploadRepository.uploadService.uploadImageToUrl(
                                    resolvedUploadUrl,
                                    prepared.path,
                                    { uploaded, total ->
                                        launch(Dispatchers.Main) {
                                            token.runIfValid {
                                                onProgress(uploaded, total)
                                            }
                                        }
                                    },
                                    token,
                                )
                            } finally {
                                // The prepared file is deleted whether the upload succeeds or
                                // throws.
                                prepared.delete()
                            }
                        }
                    token.runIfValid { onSuccess(result) }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    token.runIfValid { onFailure(error.message ?: "上传失败") }
                }
            }
        // 跟踪上传作业，cancelAll 时统一取消
        job.trackInWebView()
    }
}
