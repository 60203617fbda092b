/*
 * Loads pages of active sellers from the repository and caches each page's items under one lock,
 * so snapshot can rebuild the combined list at any time. requestActiveSeller refuses to start
 * while a load is running. On success it stores the page and publishes it on pageEvents. Failures
 * go to onResult, and onComplete clears the loading flag. Loading page 1 replaces the whole cache.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.CommonRepository
import app.session.BaseViewModel
import app.session.MessageLiveData
import com.qualedex.application.model.ActiveSeller

class ActiveSellerViewModel(application: Application) : BaseViewModel(application) {

    private val repository = CommonRepository.instance
    private val lock = Any()
    /**
     * LinkedHashMap keeps insertion order, so flatten yields pages in the order they loaded and
     * the first key is the earliest page kept.
     */
    private val pages = LinkedHashMap<Int, List<ActiveSeller>>()
    private var hasData = false
    private var loading = false
    private var total = 0

    var requestType: Int? = null
        get() = synchronized(lock) { field }
        private set

    val isLoading: Boolean get() = synchronized(lock) { loading }
    val pageEvents: MutableLiveData<ActiveSellerListPage> = MessageLiveData()
    private val errorEvents: MutableLiveData<ActiveSellerRequestError> = MessageLiveData()
    val results = MessageLiveData<ActiveSellerRequestFailure>()

    fun snapshot(): ActiveSellerListSnapshot? {
        synchronized(lock) {
            if (!hasData) return null
            val items = pages.values.flatten()
            // Example: pages 1 then 2 loaded gives page 1's items followed by page 2's, with start
            // page 1. An emptied map with hasData set gives an empty list and start page 1.
            return ActiveSellerListSnapshot(items, pages.keys.firstOrNull() ?: 1, total)
        }
    }

    fun requestActiveSeller(page: Int) {
        synchronized(lock) {
            // A second call made while a load runs is dropped, not queued.
            if (loading) return
            loading = true
            requestType = page
        }
        launchSafely(
            block = {
                val response = repository.requestActiveSeller(page)
                synchronized(lock) {
                    // A first-page load acts as a refresh and discards any later pages cached
                    // before it.
                    if (page == 1) pages.clear()
                    pages[page] = response.items.orEmpty()
                    hasData = true
                    total = response.total
                }
                publishOnMain(pageEvents, ActiveSellerListPage(page, response))
            },
            onError = { code, msg -> onResult(page, code, msg) },
            onComplete = {
                synchronized(lock) {
                    // Reset together with requestType so the next requestActiveSeller call is
                    // accepted.
                    loading = false
                    requestType = null
                }
            }
        )
    }

    private fun onResult(page: Int, code: Int, msg: String) {
        // Error 1002 on the first page leaves an empty, loaded list.
        if (code == 1002 && page == 1) {
            synchronized(lock) {
                pages.clear()
                hasData = true
                total = 0
            }
        }
        val error = ActiveSellerRequestError("active_seller_list", code, msg)
        errorEvents.postValue(error)
        // Carries the page so observers can tell a first-page failure from a later one.
        results.postValue(ActiveSellerRequestFailure(error, page))
    }

    companion object {
    }
}
