/*
 * Snapshot of one identity-media operation: its session token, phase, resulting media or error,
 * and whether it is still running.
 */
package app.viewmodel

import app.sync.SequenceToken
import com.qualedex.application.model.PSMedia

data class IdentityMediaState(
    val kind: Int,
    val preparing: Boolean,
    val session: SequenceToken,
    val medias: List<PSMedia>? = null,
    val error: String? = null,
    val running: Boolean = true,
)
