/*
 * Fetches information categories and single Information details, publishing results and failures
 * through LiveData. The category request is wrapped by a ClaimGate: it is claimed first, a false
 * tryClaim skips the request, and the gate is released on completion. Detail requests share
 * currentId and loadedId under one lock. An id that is already loaded or in flight is ignored,
 * loadedId is set after the detail is posted, and currentId is cleared when that id's request
 * completes. Both kinds of failure go to the one error LiveData, told apart by the type string.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.InformationRepository
import app.session.BaseViewModel
import app.session.MessageLiveData
import com.qualedex.application.model.Information
import com.qualedex.application.model.InformationCategory

class InformationViewModel(application: Application) : BaseViewModel(application) {

    private val categoryGuard = ClaimGate()
    private val repository = InformationRepository.getInstance()
    private val lock = Object()
    private var currentId: String? = null
    private var loadedId: String? = null

    val categories = MutableLiveData<List<InformationCategory>?>()
    val detail = MutableLiveData<Information>()
    val error: MutableLiveData<InformationRequestError> = MessageLiveData()

    fun isRequestingCategories(): Boolean = categoryGuard.isClaimed

    fun isCurrentId(id: String): Boolean = synchronized(lock) { currentId == id }

    fun requestCategories() {
        if (!categoryGuard.tryClaim(categories.value != null)) {
            return
        }
        execute(
            block = {
                val response = repository.requestInformationCategories()
                publishOnMain(categories, response.items.orEmpty())
            },
            onMessage = { code, msg ->
                handleCategoriesError(msg, code)
            },
            complete = {
                categoryGuard.release()
            }
        )
    }

    fun requestDetail(id: String) {
        synchronized(lock) {
            // Example: calling requestDetail("a") twice before the first call finishes fires one
            // request, and a later call with "b" replaces currentId.
            if (loadedId == id || currentId == id) {
                return
            }
            currentId = id
        }
        execute(
            block = {
                val info = repository.requestInformationDetail(id)
                detail.postValue(info)
                synchronized(lock) { loadedId = id }
            },
            onMessage = { code, msg ->
                handleDetailError(msg, code)
            },
            complete = {
                synchronized(lock) {
                    // This check keeps a newer id's in-flight marker when an older request
                    // finishes after it.
                    if (currentId == id) {
                        currentId = null
                    }
                }
            }
        )
    }

    private fun handleCategoriesError(msg: String, code: Int) {
        error.postValue(InformationRequestError("information_category_list", code, msg))
    }

    private fun handleDetailError(msg: String, code: Int) {
        error.postValue(InformationRequestError("information_detail", code, msg))
    }
}
