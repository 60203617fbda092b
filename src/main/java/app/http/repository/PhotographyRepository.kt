/*
 * Wraps the photography endpoints of PhotographyApiService in suspend methods that each forward
 * their arguments unchanged and return the payload unwrapped by requireData. All methods share one
 * service instance, created from ApiClient.value the first time any request runs. The companion
 * passes the constructor to LazyValue as its factory.
 */
package app.http.repository

import app.net.ApiClient
import app.net.requireData
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.PhotographyApiService
import com.qualedex.application.http.retrofit.service.PhotographyListResponse
import com.qualedex.application.http.retrofit.service.PhotographyMarketResponse
import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse
import com.qualedex.application.http.retrofit.service.PhotographyServiceListResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService

class PhotographyRepository {

    companion object : LazyValue<PhotographyRepository>({ PhotographyRepository() }) {
        private fun createApiService(): PhotographyApiService =
            ApiClient.value.createService(PhotographyApiService::class.java)
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first requests still create the service
     * once; building the repository alone never touches ApiClient.value.
     */
    private val apiServiceLazy: Lazy<PhotographyApiService> = lazy { createApiService() }

    private val apiService: PhotographyApiService
        get() = apiServiceLazy.value

    suspend fun requestPhotographyDetail(id: String): Photography {
        return apiService.requestPhotographyDetail(uid = id).requireData()
    }

    /**
     * Both where and sort go to the service as given; sort defaults to an empty string and
     * pageSize to 20.
     */
    suspend fun requestPhotographyList(page: Int, where: String, sort: String = "", pageSize: Int = 20): PhotographyListResponse {
        return apiService.requestPhotographyList(page = page, pageSize = pageSize, where = where, sort = sort).requireData()
    }

    suspend fun requestPhotographyMarket(): PhotographyMarketResponse {
        return apiService.requestPhotographyMarket().requireData()
    }

    suspend fun requestPhotographyNotice(id: String): PhotographyNoticeResponse {
        return apiService.requestPhotographyNotice(uid = id).requireData()
    }

    /**
     * The id is passed positionally here, while the other detail calls name their parameter uid.
     */
    suspend fun requestPhotographyServiceDetail(id: String): PhotographyService {
        return apiService.requestPhotographyServiceDetail(id).requireData()
    }
    
    /** The services of the studio [uid]. */
    suspend fun requestPhotographyServiceList(page: Int, uid: String, pageSize: Int = 20): PhotographyServiceListResponse {
        // The page size defaults to 20, matching requestPhotographyList.
        return apiService.requestPhotographyServiceList(page = page, pageSize = pageSize, uid = uid).requireData()
    }

}
