package com.qualedex.application.ui.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.repository.MerchantProfileRepository
import app.session.BaseViewModel
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.MerchantContactInfoResult
import app.viewmodel.UserRequestError
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierLicenseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Data of the shop profile screen (MyProfileStoreActivity): the shop's detail, its contact info
 * (which the server may guard with a code: the result's code says so) and its license info.
 * Failures arrive on requestError with the request's type.
 */
class AuthViewModel(application: Application) : BaseViewModel(application) {

    private val profile get() = MerchantProfileRepository.value

    private val merchantDetail = MutableLiveData<Merchant>()
    private val contactInfoResult = MutableLiveData<MerchantContactInfoResult>()
    private val licenseInfo = MutableLiveData<SupplierLicenseInfo?>()
    private val requestError = MutableLiveData<UserRequestError>()

    /** Time stamp of the newest contact-info request; only its result counts. */
    private var lastContactRequest = 0L

    fun loadingEvent(): LiveData<LoadingState> = uiEvents

    fun messageEvent(): LiveData<ToastMessage> = messages

    fun merchantDetail(): LiveData<Merchant> = merchantDetail

    fun contactInfoResult(): LiveData<MerchantContactInfoResult> = contactInfoResult

    fun licenseInfo(): LiveData<SupplierLicenseInfo?> = licenseInfo

    fun requestError(): LiveData<UserRequestError> = requestError

    fun isCurrentRequest(result: MerchantContactInfoResult?): Boolean = result?.requestId == lastContactRequest

    fun requestMerchantDetail(merchantId: String) {
        request("merchant_detail") {
            val merchant = profile.requestMerchantDetail(merchantId)
            withContext(Dispatchers.Main) { merchantDetail.value = merchant }
        }
    }

    fun requestMerchantContactInfo(merchantId: String, password: String?) {
        val time = System.currentTimeMillis()
        lastContactRequest = time
        request("merchant_contact_info") {
            val response = profile.fetchSupplierContactInfo(merchantId, password)
            withContext(Dispatchers.Main) {
                if (lastContactRequest == time) {
                    contactInfoResult.value =
                        MerchantContactInfoResult(response.code, response.msg ?: "", response.data, merchantId, time)
                }
            }
        }
    }

    fun requestMerchantLicenseInfo(merchantId: String) {
        request("merchant_license") {
            val info = profile.requestSupplierLicenseInfo(merchantId)
            withContext(Dispatchers.Main) { licenseInfo.value = info }
        }
    }

    private fun request(type: String, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) {
        execute(
            block = block,
            onMessage = { code, msg -> requestError.postValue(UserRequestError(type, code, msg)) },
        )
    }
}
