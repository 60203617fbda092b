package user

import com.qualedex.application.model.User
import com.qualedex.application.ui.viewmodel.ProductChangeListener
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 用户信息和关键词变化的监听管理类
 */
class FavoriteStore private constructor() {

    /**
     * Copy-on-write lists let a listener register or unregister while a notification is iterating,
     * without a ConcurrentModificationException.
     */
    private val userListeners = CopyOnWriteArrayList<UserListener>()
    private val keywordListeners = CopyOnWriteArrayList<KeywordListener>()
    private val productListeners = CopyOnWriteArrayList<ProductChangeListener>()

    /**
     * Synchronized so the contains check and add happen together; the same listener is never
     * stored twice.
     */
    @Synchronized
    fun addUserListener(listener: UserListener?) {
        if (listener != null && !userListeners.contains(listener)) {
            userListeners.add(listener)
        }
    }

    @Synchronized
    fun removeUserListener(listener: UserListener?) {
        listener?.let(userListeners::remove)
    }

    @Synchronized
    fun addKeywordListener(listener: KeywordListener?) {
        if (listener != null && !keywordListeners.contains(listener)) {
            keywordListeners.add(listener)
        }
    }

    @Synchronized
    fun removeKeywordListener(listener: KeywordListener?) {
        listener?.let(keywordListeners::remove)
    }

    @Synchronized
    fun addProductChangeListener(listener: ProductChangeListener?) {
        if (listener != null && !productListeners.contains(listener)) {
            productListeners.add(listener)
        }
    }

    @Synchronized
    fun removeProductChangeListener(listener: ProductChangeListener?) {
        listener?.let(productListeners::remove)
    }

    /** Products followed in this session, so lists can show the new state without a reload. */
    private val followedProductIds = Collections.synchronizedSet(HashSet<String>())

    /**
     * Called with true after a login and false after the logout (AppNavigator.enableTracking /
     * disableTracking): user listeners get the new login state; a logout drops the marks.
     */
    fun setEnabled(isLogin: Boolean) {
        if (!isLogin) {
            followedProductIds.clear()
        }
        notifyLoginStateChanged(isLogin)
    }

    fun markFollowed(productId: String?) {
        if (productId != null) {
            followedProductIds.add(productId)
        }
    }

    fun remove(productId: String?) {
        followedProductIds.remove(productId)
    }

    /** The product's follow count changed elsewhere: its mark from this session no longer holds. */
    fun notifyProductChanged(productId: String?) {
        followedProductIds.remove(productId)
        productListeners.toList().forEach {
            it.onProductChanged(productId)
        }
    }

    /** 1 when the product was followed in this session, else 0 (the product's own flag holds). */
    fun getFollowState(productId: String?): Int = if (productId != null && productId in followedProductIds) 1 else 0

    /** The signed-in user was synced: user listeners get the new user. */
    fun setUser(user: User?) {
        notifyUserChanged(user)
    }

    /**
     * Listeners run on the caller's thread, over a snapshot taken before the first call.
     */
    fun notifyKeywordChanged(keyword: String?) {
        keywordListeners.toList().forEach {
            it.onKeywordChanged(keyword)
        }
    }

    fun notifyUserChanged(user: User?) {
        userListeners.toList().forEach {
            it.onUserChanged(user)
        }
    }

    fun notifyLoginStateChanged(isLogin: Boolean) {
        userListeners.toList().forEach {
            it.onLoginStateChanged(isLogin)
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked first read see a fully built instance; the second check
         * inside the lock stops two threads both creating one.
         */
        @Volatile
        private var instance: FavoriteStore? = null

        @JvmStatic
        fun getInstance(): FavoriteStore =
            instance ?: synchronized(this) {
                instance ?: FavoriteStore().also { instance = it }
            }
    }
}
