/*
 * Loads photography lists, market data, item details, notices and service lists and details
 * through the repository, and exposes each result in its own LiveData for the UI. Each request
 * runs through the inherited execute, which takes block, error and complete callbacks. Paged lists
 * use a PagedResultBuffer that gives out a request id, and a page is published only when the
 * buffer accepts it for that id. Single results use a ClaimGate: the request is skipped when
 * claimIf returns false, and complete releases the gate. All failures go to the shared message
 * LiveData.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.PhotographyRepository
import app.session.BaseViewModel
import app.session.MessageLiveData
import com.qualedex.application.http.retrofit.service.PhotographyMarketResponse
import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class PhotographyViewModel(application: Application) : BaseViewModel(application) {

    private val repository = PhotographyRepository.create()
    /**
     * Holds the running list request so that a newer requestPhotographyList call can cancel it;
     * serviceListJob does the same for service lists.
     */
    private var listJob: Job? = null
    private var serviceListJob: Job? = null

    /**
     * Each single-result request has its own gate, released in that request's complete callback so
     * the next call can claim it again.
     */
    private val marketGate = ClaimGate()
    private val detailGate = ClaimGate()
    private val serviceDetailGate = ClaimGate()
    private val noticeGate = ClaimGate()
    private val photographyList = PagedResultBuffer<Photography>()
    private val serviceList = PagedResultBuffer<PhotographyService>()

    val listResult = MutableLiveData<PhotographyListResult>()
    val marketResult = MutableLiveData<PhotographyMarketResponse>()
    val serviceListResult = MutableLiveData<PhotographyServiceListResult>()
    val serviceDetailResult = MutableLiveData<PhotographyService>()
    val photographyLiveData = MutableLiveData<Photography>()
    val noticeResult = MutableLiveData<NoticeListResult>()
    /**
     * Every error handler posts here; the first argument of PhotographyRequestError names the
     * request that failed, and list errors also carry the page and the request id.
     */
    val message: MutableLiveData<PhotographyRequestError> = MessageLiveData()

    /**
     * These getters read the buffers directly, so they reflect the last stored page, which is not
     * necessarily the last published result.
     */
    val listTotal: Int? get() = photographyList.total
    val listPaging: PageSnapshot<Photography>? get() = photographyList.toSnapshot()
    val serviceListTotal: Int? get() = serviceList.total
    val serviceListPaging: PageSnapshot<PhotographyService>? get() = serviceList.toSnapshot()
    val isMarketLoading: Boolean get() = marketGate.isClaimed

    fun requestPhotographyList(page: Int, first: String?, second: String?) {
        // The id is taken before the old job is cancelled. Any late error from an older id is then
        // dropped by onListError through isCurrent. Null filters go into the key as they are but
        // are sent to the repository as empty strings.
        val requestId = photographyList.beginRequest(page, listOf(first, second))
        listJob?.cancel()
        listJob = execute(
            block = {
                val response = repository.requestPhotographyList(page, first.orEmpty(), second.orEmpty())
                withContext(Dispatchers.Main) {
                    // A null items list is stored as an empty list, and listResult is posted only
                    // when putPage returns true for this id.
                    if (photographyList.putPage(
                            requestId,
                            page,
                            response.items.orEmpty().toMutableList(),
                            response.total
                        )) {
                        listResult.postValue(PhotographyListResult(page, response, requestId))
                    }
                }
            },
            error = { code, msg -> onListError(requestId, page, code, msg) },
            complete = { photographyList.finishRequest(requestId) },
            showLoading = false
        )
    }

    fun requestPhotographyMarket() {
        // claimIf is told whether market data is already loaded, and when it returns false nothing
        // is sent. This is the only request that leaves showLoading at execute's default.
        if (!marketGate.claimIf(marketResult.value != null)) return
        execute(
            block = {
                marketResult.publishOnMain(repository.requestPhotographyMarket())
            },
            error = { code, msg -> onMarketError(code, msg) },
            complete = { marketGate.release() }
        )
    }

    fun requestPhotographyDetailIfNeeded(uid: String): Boolean {
        // The condition is whether the detail already shown has the same uid. The method returns
        // true only when a request was actually started.
        if (!detailGate.claimIf(photographyLiveData.value?.uid == uid)) return false
        execute(
            block = {
                photographyLiveData.publishOnMain(repository.requestPhotographyDetail(uid))
            },
            error = { code, msg -> onDetailError(code, msg) },
            complete = { detailGate.release() },
            showLoading = false
        )
        return true
    }

    /**
     * 获取公告
     */
    fun requestPhotographyNotice(uid: String, force: Boolean = true): Boolean {
        // With force true, the default, the condition is always false, so a cached notice never
        // blocks the call. With force false, an existing noticeResult is passed as true.
        if (!noticeGate.claimIf(!force && noticeResult.value != null)) return false
        execute(
            block = {
                val response = repository.requestPhotographyNotice(uid)
                withContext(Dispatchers.Main) {
                    noticeResult.postValue(NoticeListResult(response))
                }
            },
            error = { code, msg -> onNoticeResult(code, msg) },
            complete = { noticeGate.release() },
            showLoading = false
        )
        return true
    }

    /**
     * Lets a caller check whether the id carried by a list result or error still matches the
     * buffer's current request.
     */
    fun isPhotographyListCached(requestId: Long): Boolean = photographyList.isCurrent(requestId)

    fun isServiceListCached(requestId: Long): Boolean = serviceList.isCurrent(requestId)

    /**
     * 获取点位列表
     */
    fun requestPhotographyServiceList(page: Int, uid: String) {
        // Service pages are keyed by uid alone. Cancelling and filtering by id work as in
        // requestPhotographyList.
        val requestId = serviceList.beginRequest(page, uid)
        serviceListJob?.cancel()
        serviceListJob = execute(
            block = {
                val response = repository.requestPhotographyServiceList(page, uid)
                withContext(Dispatchers.Main) {
                    if (serviceList.putPage(
                            requestId,
                            page,
                            response.items.orEmpty().toMutableList(),
                            response.total
                        )) {
                        serviceListResult.postValue(PhotographyServiceListResult(page, response, requestId))
                    }
                }
            },
            error = { code, msg -> onServiceListError(requestId, page, code, msg) },
            complete = { serviceList.finishRequest(requestId) },
            showLoading = false
        )
    }

    /**
     * 获取点位详情
     */
    fun requestPhotographyServiceDetailIfNeeded(id: String): Boolean {
        // Compares against the id of the service detail already shown, as the photography detail
        // does with uid.
        if (!serviceDetailGate.claimIf(serviceDetailResult.value?.id == id)) return false
        execute(
            block = {
                serviceDetailResult.publishOnMain(repository.requestPhotographyServiceDetail(id))
            },
            error = { code, msg -> onServiceDetailError(code, msg) },
            complete = { serviceDetailGate.release() },
            showLoading = false
        )
        return true
    }

    private fun onDetailError(code: Int, msg: String) {
        // This handler uses setValue, which LiveData allows only on the main thread, while the
        // list and notice handlers use postValue.
        message.value = PhotographyRequestError("photography_detail", code, msg)
    }

    private fun onListError(requestId: Long, page: Int, code: Int, msg: String) {
        if (!photographyList.isCurrent(requestId)) return
        // With code 1002 on page 1, an empty first page with total 0 is put for this id before the
        // error is still posted.
        if (page == 1 && code == 1002) {
            photographyList.putPage(requestId, page, emptyList(), 0)
        }
        message.postValue(PhotographyRequestError("photography_list", code, msg, page, requestId))
    }

    private fun onMarketError(code: Int, msg: String) {
        message.value = PhotographyRequestError("photography_market", code, msg)
    }

    private fun onNoticeResult(code: Int, msg: String) {
        // Code 1002 becomes an empty notice result instead of a message, so observers get an empty
        // notice list rather than an error.
        if (code == 1002) {
            noticeResult.postValue(NoticeListResult(PhotographyNoticeResponse()))
        } else {
            message.postValue(PhotographyRequestError("photography_notice", code, msg))
        }
    }

    private fun onServiceDetailError(code: Int, msg: String) {
        message.value = PhotographyRequestError("photography_service_detail", code, msg)
    }

    private fun onServiceListError(requestId: Long, page: Int, code: Int, msg: String) {
        if (!serviceList.isCurrent(requestId)) return
        // The same page-1 code 1002 handling as in onListError, applied to the service list
        // buffer.
        if (page == 1 && code == 1002) {
            serviceList.putPage(requestId, page, emptyList(), 0)
        }
        message.postValue(PhotographyRequestError("photography_service_list", code, msg, page, requestId))
    }

    companion object {
    }

}
