package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.filter.UserManager
import app.message.migration.BrowseHistoryStore
import app.sync.SequenceToken
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.User
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserViewModel{

    inner class ModifyPassword(
        private val user: User,
        private val result: PasswordChangeLogin<User>,
    ) {
        suspend fun run() {
            if (!isUserValid(user, result.session)) {
                return
            }
            // The pending user is cleared only after the session check passes, so a stale response
            // leaves it untouched.
            pendingUser = null
            sessionLive.setIfValid("success", requireNotNull(requestSession))
        }

    }

    inner class ForgetPassword(
        private val user: User,
        private val session: SequenceToken,
    ) {
        suspend fun run() {
            if (!isUserValid(user, session)) {
                return
            }
            sellerUser.setIfValid(user, requireNotNull(requestSession))
        }
    }

    inner class UpdateSellerCertifyInfo(
        private val token: SequenceToken,
        private val ocrText: String,
    ) {
        suspend fun run() {
            // The state is set before the OCR text, and each write is checked against the token on
            // its own.
            certifyState.setIfValid(LoadState.SUCCEEDED, token)
            ocrResult.setIfValid(ocrText, token)
        }

    }

    inner class MerchantContactInfo(
        private val token: SequenceToken,
        private val time: Long,
        private val data: GenericResponse<SupplierContactInfo>,
        private val uid: String,
    ) {
        suspend fun run() {
            token.runIfValid {
                // Only the latest request may publish its result
                if (getLastRequestTime() == time) {
                    checkResult.value = MerchantContactInfoResult(data.code, data.msg ?: "", data.data, uid, time)
                }
            }
        }
    }

    inner class ModifyAvatar(
        private val token: SequenceToken,
        private val imgPath: String,
        private val userManager: UserManager,
    ) {
        suspend fun run() {
            runAvatarUpdate(
                token = token,
                uploadImage = { merchantRepository.requestUploadImage("img", imgPath, token) },
                loginWithToken = { imgUrl -> userRepository.loginWithToken(imgUrl, token) },
                tokenOf = { user -> user.avatar },
                applyAvatar = { user: User?, avatar: String ->
                    var currentSession: SequenceToken? = null
                    token.runIfValid {
                        // A user returned by the login is stored as is; only when there is none is
                        // the avatar patched onto the current user.
                        val stored = if (user != null) {
                            user
                        } else {
                            userManager.user?.also { current ->
                                current.avatar = avatar
                            }
                        }
                        if (stored != null) {
                            userManager.setUser(stored)
                        }
                        // The session is read inside the token check so the Main-thread update
                        // below runs only for a session captured while the request was still
                        // valid.
                        currentSession = userManager.getCurrentSessionState()
                    }
                    withContext(Dispatchers.Main) {
                        // Re-checked on Main because the session may have ended during the
                        // dispatcher switch; if the token was already invalid, currentSession
                        // stays null and nothing is shown.
                        currentSession?.runIfValid {
                            statusText.setIfValid(avatar, requireNotNull(currentSession))
                        }
                    }
                },
            )
        }
    }

    inner class RequestBrowseProductCount(
        private val token: BrowseHistoryStore.Session,
        private val limit: Int,
    ) {
        suspend fun run() {
            // Stored count is capped at the limit
            var count = BrowseHistoryStore.countOf(token)
            // When more entries are stored than the limit, the store is trimmed so the published
            // count never exceeds the limit, e.g. 12 stored with limit 10 trims to 10 and
            // publishes 10.
            if (count > limit) {
                BrowseHistoryStore.trimTo(limit, token)
                count = limit
            }
            publishOnMain(certifyStep, count)
        }

    }

    inner class RequestAccountOperation(
        private val session: SequenceToken,
        private val block: suspend (SequenceToken) -> Any?,
        private val mutableLiveData: MutableLiveData<Any?>,
    ) {
        suspend fun run() {
            // An ended session cancels the operation before the block runs, so no stale result
            // reaches the LiveData.
            if (!session.getValidity()) throw CancellationException("Account operation session ended")
            val result: Any? = block(session)
            withContext(Dispatchers.Main) {
                AccountOperation(session, mutableLiveData, result)
            }
        }
    }




}
