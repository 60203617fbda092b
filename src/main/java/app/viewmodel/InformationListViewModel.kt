/*
 * Loads pages of Information from InformationRepository and publishes them through LiveData,
 * dropping results of superseded requests. Each requestInformationList call takes a new request id
 * from the PagedResultBuffer, cancels the previous job and starts the fetch. Success, error and
 * completion each report back to the buffer with that id. listResult receives a page only when
 * putPage accepts it, and errors from requests the buffer no longer treats as current are ignored.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.InformationRepository
import app.session.BaseViewModel
import com.qualedex.application.model.Information
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class InformationListViewModel(application: Application) : BaseViewModel(application) {

    private val repository = InformationRepository.getInstance()
    private val listStore = PagedResultBuffer<Information>()
    private var requestJob: Job? = null

    val listResult = MutableLiveData<InformationListPage>()
    val errorEvent = MutableLiveData<InformationListRequestError>()

    val lastPage: Int? get() = listStore.page

    fun isCurrentRequest(requestId: Long): Boolean = listStore.isCurrent(requestId)

    fun getInformationItems(): PageSnapshot<Information>? = listStore.toSnapshot()

    fun requestInformationList(page: Int, where: String) {
        // The id is taken before the old job is cancelled, so any late callback from that job
        // already fails isCurrent.
        val requestId = listStore.beginRequest(page, where)
        requestJob?.cancel()
        requestJob = execute(
            block = {
                val response = repository.requestInformationList(page, where)
                withContext(Dispatchers.Main) {
                    // A false return leaves listResult unchanged, and a null items list is stored
                    // as empty.
                    if (listStore.putPage(requestId, page, response.items.orEmpty(), response.total)) {
                        listResult.value = InformationListPage(page, response, requestId)
                    }
                }
            },
            onMessage = { code, msg ->
                handleListError(requestId, page, msg, code)
            },
            complete = {
                listStore.finishRequest(requestId)
            },
            showLoading = false
        )
    }

    private fun handleListError(requestId: Long, page: Int, msg: String, code: Int) {
        if (!listStore.isCurrent(requestId)) {
            return
        }
        // An empty first page clears the buffered list.
        if (1002 == code && page == 1) {
            listStore.putPage(requestId, page, emptyList(), 0)
        }
        errorEvent.value = InformationListRequestError(
            type = "information_list",
            code = code,
            msg = msg,
            page = page,
            requestId = requestId
        )
    }

}
