/*
 * Keeps a local record, per account scope, of emergency notices so that each notice pops up only
 * once. save builds a row keyed by the scope key plus the notice id, or plus a SHA-256 digest when
 * there is no id. It carries over the shown state from any earlier row it finds and then removes
 * that row if its key differed. saveAll first purges rows older than 30 days. isPopupShown and
 * markShown read and set the shown flag on the same scoped key.
 */
package app.message.migration

import app.util2.AppPreferences
import app.util2.DateUtils
import app.util2.JsonUtils
import com.qualedex.application.db.DBClient
import com.qualedex.application.db.EmergencyNoticeDao
import com.qualedex.application.db.EmergencyNoticeRecord
import com.qualedex.application.model.EmergencyNotice
import java.security.MessageDigest
import java.util.Date

/**
 * 紧急公告本地去重存储，用于判断是否已弹窗。
 */
object EmergencyNoticeStore {

    /**
     * 保存紧急公告数据到本地
     */
    @Synchronized
    fun save(scope: NoticeScope, notice: EmergencyNotice) {
        if (isExpired(notice)) return
        val key = scopedKey(scope, notice)
        // A notice with blank display content has no key and is never stored.
        if (key.isEmpty()) return

        val now = System.currentTimeMillis()
        val dao = openDao()
        val byScopedKey = dao.getByNoticeKey(key)
        val rawNoticeId = notice.id.orEmpty().takeIf { it.isNotEmpty() }
        // Lookup order is the exact scoped key, then the same id under this scope's prefix, then a
        // legacy row by id, then the full id-plus-digest key, so a row stored under an older key
        // format is reused.
        val existing =
            byScopedKey
                ?: rawNoticeId?.let { noticeId ->
                    dao.getByNoticeIdInScope(noticeId, "${scope.key()}:") ?: dao.getLegacyByNoticeId(noticeId)
                }
                ?: dao.getByNoticeKey(fullNoticeKey(notice))
        // Only when no row exists, an id matching the one kept in preferences restores the shown
        // state, e.g. id "42" stored there gives popup_shown 1 and shown_time now.
        val recoveredShown =
            existing == null &&
                notice.id.orEmpty().isNotEmpty() &&
                notice.id == AppPreferences.getString("latest_popup_read_emergency_notice_id")
        var rec = EmergencyNoticeRecord()
        rec.notice_key = key
        rec.notice_id = notice.id.orEmpty()
        rec.user_type = scope.userType
        rec.title = notice.displayTitle()
        rec.content = notice.displayContent()
        // Uses the notice's own time when it parses, else the existing row's time, else now.
        rec.create_time = parseCreateTime(notice.create_time) ?: existing?.create_time?.takeIf { it.isNotBlank() }
                ?: formatTime(now)
        rec.raw_json = JsonUtils.toJson(notice)
        rec.popup_shown = existing?.popup_shown ?: (if (recoveredShown) 1 else 0)
        rec.first_seen_time = existing?.first_seen_time?.takeIf { it > 0 } ?: now
        rec.last_seen_time = now
        rec.shown_time = existing?.shown_time ?: (if (recoveredShown) now else 0L)
        dao.insertOrUpdate(rec)
        // The old row is dropped only after the new key is written, and only when it was found by
        // a fallback lookup under a different key.
        if (byScopedKey == null && existing != null && existing.notice_key != key) {
            dao.deleteByNoticeKey(existing.notice_key)
        }
        // Cleared so the preference restores shown state at most once.
        if (recoveredShown) {
            AppPreferences.remove("latest_popup_read_emergency_notice_id")
        }
    }

    /**
     * 全量保存
     */
    fun saveAll(scope: NoticeScope, notices: List<EmergencyNotice>) {
        // 触发清理 & 过滤超过 1 个月的
        purgeExpired()
        val valid = notices.filter { !isExpired(it) }
        valid.forEach { notice ->
            try {
                save(scope, notice)
            } catch (_: Throwable) {
            }
        }
    }

    fun isExpired(notice: EmergencyNotice): Boolean {
        // A missing or unparseable time counts as not expired.
        val createTimeStr = parseCreateTime(notice.create_time) ?: return false
        val date = DateUtils.parseDate(
            createTimeStr,
            "yyyy-MM-dd HH:mm:ss"
        ) ?: return false

        val expireTime = 30L * 24 * 60 * 60 * 1000 // 1个月毫秒
        val currentTime = System.currentTimeMillis()

        // E.g. a notice created 31 days ago is earlier than now minus 30 days, so it is expired.
        return date.time < currentTime - expireTime
    }

    fun isPopupShown(scope: NoticeScope, notice: EmergencyNotice): Boolean {
        val key = scopedKey(scope, notice)
        if (key.isEmpty()) return false
        return try {
            val rec = openDao().getByNoticeKey(key)
            rec != null && (rec.popup_shown == 1)
        } catch (_: Throwable) {
            false
        }
    }

    fun markShown(scope: NoticeScope, notice: EmergencyNotice) {
        val key = scopedKey(scope, notice)
        if (key.isEmpty()) return
        try {
            val dao = openDao()
            // Saves the notice first if no row exists yet under the key, then flags it.
            if (dao.getByNoticeKey(key) == null) {
                save(scope, notice)
            }
            dao.markPopupShown(key, System.currentTimeMillis())
        } catch (_: Throwable) {
        }
    }

    fun scopedKey(scope: NoticeScope, notice: EmergencyNotice): String {
        val key = noticeKey(notice)
        // E.g. scope role:1:user:7 and id 42 give role:1:user:7:id:42.
        if (key.isEmpty()) return ""
        return scope.key() + ":" + key
    }

    private fun noticeKey(notice: EmergencyNotice): String {
        val content = notice.displayContent()
        if (content.isBlank()) return ""
        val id = notice.id.orEmpty()
        return if (id.isNotEmpty()) {
            "id:$id"
        } else {
            "hash:" + digestNotice(notice)
        }
    }

    private fun fullNoticeKey(notice: EmergencyNotice): String {
        val content = notice.displayContent()
        if (content.isBlank()) return ""
        val id = notice.id.orEmpty()
        val digest = digestNotice(notice)
        return if (id.isNotEmpty()) "id:$id:$digest" else "hash:$digest"
    }

    /**
     * Fields are joined with "|", so any change in title, content or time changes the hash.
     */
    private fun digestNotice(notice: EmergencyNotice): String {
        return sha256Hex(
            listOf(notice.displayTitle(), notice.displayContent(), notice.create_time.orEmpty())
                .joinToString("|"),
        )
    }

    private fun parseCreateTime(raw: String?): String? {
        // Null or blank input yields null; a valid time is re-formatted into the same pattern.
        val normalized = raw?.trim().takeUnless { it.isNullOrEmpty() }
        val date = DateUtils.parseDate(normalized, "yyyy-MM-dd HH:mm:ss") ?: return null
        return formatTime(date.time)
    }

    private fun purgeExpired() {
        try {
            // The cutoff is now minus 30 days, in the same format as the stored create times.
            val cutoff = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
            openDao().deleteExpired(formatTime(cutoff))
        } catch (_: Throwable) {
        }
    }

    private fun formatTime(timestamp: Long): String {
        return DateUtils.formatDate(Date(timestamp), "yyyy-MM-dd HH:mm:ss")
    }

    private fun openDao(): EmergencyNoticeDao {
        return DBClient.instance.getDB("global_notice").emergencyNoticeDao()
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        // Each byte is masked to 0..255 and printed as two lowercase hex digits, giving 64
        // characters.
        return digest.joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }
    }
}
