package app.http.repository

import app.net.ApiClient
import app.net.requireData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.LazyValue
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.http.retrofit.service.SearchImageProductResponse
import com.qualedex.application.http.retrofit.service.SearchService
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.PropsKeyValue
import com.qualedex.application.model.SearchImgLimit
import com.qualedex.application.model.Suggest

class SearchRepository {

    /**
     * A single shared instance is created on first access through LazyValue.
     */
    companion object : LazyValue<SearchRepository>(factory = {
        SearchRepository()
    })

    /**
     * Both lazies defer creating the service and Gson until the first request or parse, so
     * building the singleton does no network setup.
     */
    private val searchServiceLazy: Lazy<SearchService> = lazy { createSearchService() }
    private val gsonLazy: Lazy<Gson> = lazy { createGson() }

    private val gson: Gson
        get() = gsonLazy.value

    private val service: SearchService
        get() = searchServiceLazy.value

    private fun createGson(): Gson {
        return Gson()
    }

    private fun createSearchService(): SearchService {
        return ApiClient.value.createService(SearchService::class.java)
    }

    /**
     * Any parse failure, including malformed JSON, yields null instead of throwing.
     */
    fun parseSearchImgLimit(json: JsonElement?): SearchImgLimit? =
        runCatching { gson.fromJson(json, SearchImgLimit::class.java) }.getOrNull()

    /**
     * Unlike parseSearchImgLimit, malformed JSON throws here; only a null result falls back to an
     * empty response.
     */
    fun parseSearchImageProduct(json: JsonElement?): SearchImageProductResponse =
        gson.fromJson(json, SearchImageProductResponse::class.java) ?: SearchImageProductResponse()

    suspend fun requestFilterMenuProp(propId: String?): List<PropsKeyValue> =
        service.requestFilterMenuProp(propId).requireData()

    suspend fun requestHomeIcoItems(): List<IcoItems> =
        service.requestHomeIcoItems().requireData()

    suspend fun requestProductFilterMenu(): FilterMenu =
        service.requestProductFilterMenu().requireData()

    suspend fun requestSearchKeyword(): List<String> =
        service.requestSearchKeyword().requireData()

    /**
     * The page and pageSize arguments go last in the service call, after the filters, whatever
     * their order here.
     */
    suspend fun requestSearchProduct(
        page: Int,
        keyword: String? = null,
        categoryId: String? = null,
        brandId: String? = null,
        sortField: String? = null,
        sortOrder: String? = null,
        filter: String? = null,
        pageSize: Int = 20
    ): SearchInfoResponse =
        service.requestSearchProduct(
            keyword,
            categoryId,
            brandId,
            sortField,
            sortOrder,
            filter,
            page,
            pageSize
        ).requireData()

    /**
     * Returns the raw response without requireData, so callers must check status and decode the
     * body with parseSearchImageProduct.
     */
    suspend fun requestSearchProductByImage(
        page: Int,
        imgUrl: String?,
        aliImgKey: String?
    ): GenericResponse<JsonElement> =
        service.requestSearchProductByImage(
            imgUrl = imgUrl,
            aliImgKey = aliImgKey,
            page = page
        )

    suspend fun requestSearchSuggest(keyword: String?): List<Suggest> =
        service.requestSearchSuggest(keyword).requireData()

    suspend fun requestSupplierFilterMenu(): FilterMenu =
        service.requestSupplierFilterMenu().requireData()
}
