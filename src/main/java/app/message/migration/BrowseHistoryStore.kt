package app.message.migration

import app.sync.SequenceToken
import com.qualedex.application.K3Application
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.db.DBClient
import com.qualedex.application.model.Product
import kotlinx.coroutines.CancellationException

/**
 * Local store of the signed-in account: its system messages (AppMessage) and its product browse
 * history (Product rows), each account in its own database ("visitor" when signed out).
 *
 * Work is done through a [Session] opened on the calling thread: it fixes the account and the
 * session token at that moment, and every call made with it fails with CancellationException once
 * that token has ended (logout or account switch), so results never land in another account.
 */
object BrowseHistoryStore {

    class Session internal constructor(
        val token: SequenceToken,
        internal val databaseName: String,
    ) {
        internal fun database(): AppDatabase {
            if (!token.isValid()) throw CancellationException("Store session ended")
            return DBClient.instance.getDB(databaseName)
        }
    }

    private const val VISITOR_DATABASE = "visitor"

    /**
     * Opens a session on the current account. [isolated] asks for a session of its own for one
     * request; every session is already bound to the token current when it is opened.
     */
    @JvmStatic
    @JvmOverloads
    fun openSession(isolated: Boolean = false): Session {
        val manager = K3Application.getInstance().userManager
        return synchronized(manager) {
            val userId = manager.getUser()?.user_id.orEmpty()
            Session(manager.currentSessionState, userId.ifBlank { VISITOR_DATABASE })
        }
    }

    /** Same as [openSession]; [cancelPrevious] is the caller's own request policy. */
    @JvmStatic
    @JvmOverloads
    fun begin(cancelPrevious: Boolean = false): Session = openSession(cancelPrevious)

    // region messages

    /** Stores a received message for the current account (a message with the same id is replaced). */
    @JvmStatic
    fun saveMessage(message: AppMessage) {
        openSession().database().appMessageDao().insertOrUpdate(message)
    }

    /** An empty message of [type], used where there is no message to show yet. */
    @JvmStatic
    fun createMessage(type: AppMessageType): AppMessage = AppMessage().apply {
        gtype = type.type
        insertDate = System.currentTimeMillis()
    }

    /** The messages of [type], newest first. */
    @JvmStatic
    fun loadMessages(type: Int, session: Session): List<AppMessage> =
        session.database().appMessageDao().getMessageByType(type)

    /** Clears the unread marks of every message of [type] (the list of that type is being shown). */
    @JvmStatic
    fun clearMessages(type: Int, session: Session) {
        session.database().appMessageDao().updateMessageTypeStatus(type)
    }

    @JvmStatic
    @JvmOverloads
    fun markRead(id: Long, session: Session = openSession()) {
        session.database().appMessageDao().updateMessageStatus(id)
    }

    @JvmStatic
    fun markAllRead(session: Session) {
        session.database().appMessageDao().updateAllMessageReaded()
    }

    // endregion

    // region browse history

    /** Records a visit of [product] (its detail was shown): an earlier visit of it is replaced by this one. */
    @JvmStatic
    @JvmOverloads
    fun save(product: Product, session: Session = openSession()) {
        product.save_time = System.currentTimeMillis()
        val dao = session.database().productDao()
        dao.deleteProductById(product.id)
        dao.insertOrUpdate(product)
    }

    /** Browsed products, most recently saved first. */
    @JvmStatic
    fun list(session: Session): List<Product> = session.database().productDao().getAllProduct()

    @JvmStatic
    fun remove(productId: String, session: Session) {
        session.database().productDao().deleteProductById(productId)
    }

    @JvmStatic
    fun clear(session: Session) {
        session.database().productDao().deleteAll()
    }

    @JvmStatic
    fun countOf(session: Session): Int = session.database().productDao().getCount()

    /** Keeps the [limit] most recently saved products and deletes the rest. */
    @JvmStatic
    fun trimTo(limit: Int, session: Session) {
        session.database().productDao().trimToLimit(limit)
    }

    // endregion
}
