/*
 * Fetches information categories, single entries and paged lists from an InformationService proxy
 * that ApiClient builds lazily. Each response is unwrapped through requireData. The class holds no
 * state beyond that service.
 */
package app.http.repository

import app.net.ApiClient
import app.net.requireData
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.InformationCategoryResponse
import com.qualedex.application.http.retrofit.service.InformationListResponse
import com.qualedex.application.http.retrofit.service.InformationService
import com.qualedex.application.model.Information

class InformationRepository {

    private val service by lazy { ApiClient.value.createService(InformationService::class.java) }

    suspend fun requestInformationCategories(): InformationCategoryResponse =
        requireData(service.requestInformationCategories())

    /**
     * The id is passed positionally as the service's only argument.
     */
    suspend fun requestInformationDetail(id: String): Information =
        requireData(service.requestInformationDetail(id))

    // Pages hold 20 entries.
    suspend fun requestInformationList(page: Int, categoryId: String): InformationListResponse =
        requireData(service.requestInformationList(page, 20, categoryId))

    /**
     * As with AuthRepository, instances come through a LazyValue companion built from the
     * constructor reference.
     */
    companion object : LazyValue<InformationRepository>(::InformationRepository)
}
