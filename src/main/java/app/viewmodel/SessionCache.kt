/*
 * Caches the session token restored for a user object from an origin token. It reuses that token
 * while the same user object, a matching origin and a still-valid token are cached; otherwise it
 * restores the session again through the application's user manager. Checks and restores run under
 * a lock on that manager.
 */
package app.viewmodel

import app.filter.UserManager
import com.qualedex.application.K3Application
import com.qualedex.application.model.User

object SessionCache {
    private var cachedUser: User? = null
    private var originSession: app.sync.SequenceToken? = null
    private var validSession: app.sync.SequenceToken? = null

    private fun restoreSession(
        userManager: UserManager,
        user: User,
        uid: String,
        sid: String,
        origin: app.sync.SequenceToken
    ): app.sync.SequenceToken? = if (userManager.updateUserSession(user, uid, sid)) {
        // The cache changes only when the manager accepts the uid and sid. On refusal the old
        // entries stay and null is returned.
        userManager.getCurrentSessionState().also { restored ->
            cachedUser = user
            originSession = origin
            validSession = restored
        }
    } else {
        null
    }

    fun obtainSession(
        user: User,
        origin: app.sync.SequenceToken,
        expectedUid: String,
        expectedSid: String
    ): app.sync.SequenceToken? {
        val m = K3Application.getInstance().userManager!!
        return synchronized(m) {
            val currentOrigin = originSession
            var current = validSession
            if (cachedUser !== user || currentOrigin == null || !origin.matches(currentOrigin) || current == null || !current.isValid()) {
                var restored: app.sync.SequenceToken? = null
                origin.runIfValid { restored = restoreSession(m, user, expectedUid, expectedSid, origin) }
                current = restored
            }
            current
        }
    }
}
