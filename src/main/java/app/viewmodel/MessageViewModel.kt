/*
 * Builds a message overview from the latest emergency notice and the stored system messages, loads
 * message lists per type, and marks messages read, posting results through two EventLiveData
 * streams. Each public call opens a BrowseHistoryStore session and hands its work to
 * executeIOSession with that session's token. One lock guards the pending-request set, the
 * per-type list cache and the overview flags. The pending set drops a repeated list request for
 * the same type and page while an earlier one with a matching token is still running. The cache
 * joins later pages onto earlier ones and is only returned while the token stored with it is still
 * valid.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.CommonRepository
import app.message.migration.BrowseHistoryStore
import app.net.SessionContext
import app.session.BaseViewModel
import app.sync.SequenceToken
import app.util.AppUtils
import app.util2.DateUtils
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.model.EmergencyNotice

class MessageViewModel(application: Application) : BaseViewModel(application) {

    private val messageApi = CommonRepository.getInstance()
    /**
     * Guards pendingRequests, messageListCache, overviewRequesting and overviewRequest; no network
     * or database call in this class runs while holding it.
     */
    private val lock = Any()
    /**
     * Insertion order is kept, so findPendingId reports the page of the earliest still-pending
     * request for a type; each entry is removed in the finally block of requestMessageList.
     */
    private val pendingRequests = linkedSetOf<MessageListRequest>()
    val messageListState = EventLiveData<MessageListResult>(true)
    /**
     * Keyed by message type; each snapshot holds the items of every page loaded so far for that
     * type.
     */
    private val messageListCache = mutableMapOf<Int, MessageListSnapshot>()

    val overviewState = EventLiveData<MessageOverview>()

    private var overviewRequesting = false

    /**
     * Together with overviewRequesting, decides whether requestMessageOverview skips a new call;
     * only the call whose token is stored here may clear the flag.
     */
    private var overviewRequest: SequenceToken? = null

    /**
     * Matching entries are copied under the lock and their validity is checked afterwards, so
     * requests with an invalid session are ignored here but stay in the set until their own
     * finally removes them.
     */
    private fun findPendingRequests(type: Int): List<MessageListRequest> {
        return synchronized(lock) {
            pendingRequests.filter { it.type == type }
        }.filter {
            it.session.isValid()
        }
    }

    fun findPendingId(type: Int): Int? {
        return findPendingRequests(type).firstOrNull()?.page
    }

    fun hasPendingRequest(type: Int): Boolean {
        return findPendingRequests(type).isNotEmpty()
    }

    /**
     * Returns a copy whose items is a fresh mutable list, so edits by the caller never reach the
     * cache; returns null when nothing is cached or the stored session is missing or invalid,
     * without removing the entry.
     */
    fun getCachedMessages(type: Int): MessageListSnapshot? {
        val snapshot = synchronized(lock) {
            val cached = messageListCache[type] ?: return@synchronized null
            cached.copy(items = cached.items.toMutableList())
        } ?: return null
        val requestSession = snapshot.session
        if (requestSession == null || !requestSession.isValid()) {
            return null
        }
        return snapshot
    }

    /**
     * The system unread count is taken after markAllRead has run, and the emergency unread count
     * is posted as 0 here, as in requestMessageOverview.
     */
    fun markAllMessagesRead() {
        val store = BrowseHistoryStore.openSession()
        executeIOSession(request = store.token, false) {
            BrowseHistoryStore.markAllRead(store)
            val emergency = requestEmergencyLastMessage()
            val systemMessages = loadSystemMessages(store)
            val unreadCount = systemMessages.count { it.readed == 0 }
            overviewState.post(
                MessageOverview(
                    emergencyUnreadCount = 0,
                    emergencyLastMessage = emergency,
                    systemUnreadCount = unreadCount,
                    systemLastMessage = systemMessages.firstOrNull(),
                )
            )
        }
    }

    fun requestMessageOverview() {
        val store = BrowseHistoryStore.openSession(isolated = true)
        val token = store.token
        // A new overview call is skipped only while one is in progress and its token is still
        // valid; an invalid token lets the new call take over.
        val hasOverviewRequest = overviewRequest?.isValid() == true
        val shouldRequest = synchronized(lock) {
            if (overviewRequesting && hasOverviewRequest) {
                false
            } else {
                overviewRequesting = true
                overviewRequest = token
                true
            }
        }
        if (!shouldRequest) {
            return
        }
        executeIOSession(request = token, false) {
            try {
                val emergency = requestEmergencyLastMessage()
                val systemMessages = loadSystemMessages(store)
                val unreadCount = systemMessages.count { it.readed == 0 }
                overviewState.post(
                    MessageOverview(
                        emergencyUnreadCount = 0,
                        emergencyLastMessage = emergency,
                        systemUnreadCount = unreadCount,
                        systemLastMessage = systemMessages.firstOrNull(),
                    )
                )
            } finally {
                // Only the latest overview request clears the in-progress flag
                synchronized(lock) {
                    if (overviewRequest === token) {
                        overviewRequesting = false
                    }
                }
            }
        }
    }

    /**
     * Emergency lists come from the network one page at a time, while every other type is read
     * whole from the local store.
     */
    fun requestMessageList(type: Int, page: Int) {
        val store = BrowseHistoryStore.openSession(isolated = true)
        val request = MessageListRequest(
            type = type,
            page = page,
            session = store.token,
        )
        val skipping = synchronized(lock) {
            // A request is a duplicate only if type, page and a matching session token all agree;
            // the same type and page under a different token still runs.
            val existing = pendingRequests.filter { it.type == type && it.page == page }
            if (existing.any { it.session.matches(store.token) }) {
                true
            } else {
                pendingRequests += request
                false
            }
        }
        if (skipping) {
            return
        }
        executeIOSession(request = store.token, false) {
            try {
                if (type == AppMessageType.Emergency.type) {
                    val result = try {
                        val response = messageApi.requestEmergencyNotice(page)
                        val messages = response.list.orEmpty().map { notice ->
                            buildEmergencyMessage(notice)
                        }
                        MessageListResult(
                            type = type,
                            list = messages,
                            page = page,
                            hasMore = messages.size >= 20,
                        )
                    } catch (error: Throwable) {
                        // Any failure becomes an empty, unsuccessful result carrying the error
                        // text instead of being thrown.
                        MessageListResult(
                            type = type,
                            list = emptyList(),
                            page = page,
                            hasMore = false,
                            success = false,
                            errorMessage = error.message.orEmpty(),
                        )
                    }
                    // Only successful results reach the cache, but both outcomes are posted, so
                    // observers must check success.
                    if (result.success) {
                        publishListResult(result)
                    }
                    messageListState.post(result)
                } else {
                    BrowseHistoryStore.clearMessages(type, store)
                    val messages = if (type == AppMessageType.System.type) {
                        loadSystemMessages(store)
                    } else {
                        BrowseHistoryStore.loadMessages(type, store)
                    }
                    // Local types are always reported as page 1 without more pages, so
                    // publishListResult replaces the cached list instead of appending.
                    val result = MessageListResult(
                        type = type,
                        list = messages,
                        page = 1,
                        hasMore = false,
                    )
                    publishListResult(result)
                    messageListState.post(result)
                }
            } finally {
                synchronized(lock) {
                    // Runs even when loading throws, so the same type and page can be requested
                    // again.
                    pendingRequests -= request
                }
            }
        }
    }
    fun updateMessageRead(id: Long) {
        val store = BrowseHistoryStore.openSession()
        executeIOSession(request = store.token, false) {
            BrowseHistoryStore.markRead(id, store)
        }
    }

    /**
     * Looks only at page 1 and picks the first notice with non-blank display content; any failure,
     * including a missing list, gives null.
     */
    private suspend fun requestEmergencyLastMessage(): AppMessage? {
        return runCatching {
            messageApi.requestEmergencyNotice(1)
                .list
                .orEmpty()
                .firstOrNull { it.displayContent().isNotBlank() }
                ?.let { buildEmergencyMessage(it) }
        }.getOrNull()
    }

    private fun buildEmergencyMessage(notice: EmergencyNotice): AppMessage {
        // 处理ID转换
        val idLong = notice.id?.toLongOrNull() ?: 0L

        return AppMessage().apply {
            msgid = idLong
            gtype = AppMessageType.Emergency.type
            // A null or blank title falls back to a fixed default title.
            title = notice.title.orEmpty().ifBlank { "紧急公告!" }
            content = notice.displayContent()
            url = notice.url
            insertDate = parseTimeMillis(notice.create_time.orEmpty())
            // Emergency messages built here are always marked as read.
            readed = 1
        }
    }

    /**
     * Drops messages whose content is empty once HTML tags and whitespace are removed, e.g. "<p>
     * </p>".
     */
    private fun loadSystemMessages(store: BrowseHistoryStore.Session): List<AppMessage> {
        return BrowseHistoryStore.loadMessages(AppMessageType.System.type, store)
            .filter { message -> hasVisibleContent(message) }
    }

    private fun hasVisibleContent(message: AppMessage): Boolean {
        return AppUtils.stripHtmlTags(message.content.orEmpty()).trim().isNotEmpty()
    }

    /**
     * An empty or unparsable time, e.g. "", falls back to the current time.
     */
    private fun parseTimeMillis(value: String): Long {
        val date = DateUtils.parseDate(value, "yyyy-MM-dd HH:mm:ss")
        return date?.time ?: DateUtils.currentTimeMillis()
    }

    private fun publishListResult(result: MessageListResult) {
        // Nothing is cached when no current session key is set or it is no longer valid.
        val token = SessionContext.Key.get() ?: return
        token.runIfValid {
            // For an earlier page from an invalid session this is null, so a later page then
            // starts from an empty list.
            val cached = getCachedMessages(result.type)
            synchronized(lock) {
                // Page 1 replaces the cached items; otherwise, for example, 20 cached items plus a
                // page 2 of 5 stores 25 items with page 2.
                val mergedItems = if (result.page == 1) {
                    result.list
                } else {
                    (cached?.items ?: emptyList()) + result.list
                }
                messageListCache[result.type] = MessageListSnapshot(
                    items = mergedItems,
                    page = result.page,
                    hasMore = result.hasMore,
                    session = token,
                )
            }
        }
    }

}
