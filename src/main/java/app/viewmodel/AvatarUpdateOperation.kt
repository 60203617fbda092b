/*
 * Runs an avatar change as upload, then submit, then finish, checking the token before each step
 * so an ended session throws CancellationException instead of applying a stale result.
 */
package app.viewmodel

import app.http.repository.UploadImageResult
import app.sync.SequenceToken
import java.util.concurrent.CancellationException

internal suspend fun <T> runAvatarUpdate(
    token: SequenceToken,
    upload: suspend () -> UploadImageResult,
    submit: suspend (String) -> T,
    urlOf: (T) -> String,
    finish: suspend (T?, String) -> Unit
) {
    fun ensureActive() {
        if (!token.isValid()) {
            throw CancellationException("Avatar update session ended")
        }
    }

    ensureActive()
    val uploadResult = upload()
    ensureActive()
    val userResult = submit(uploadResult.url)
    ensureActive()
    // A null submit result falls back to the uploaded image.
    val img = userResult?.let(urlOf) ?: uploadResult.img
    finish(userResult, img)
}
