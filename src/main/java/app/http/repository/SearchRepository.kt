/*
 * Wraps a SearchService and a Gson, both built on first use, for search and filter-menu requests.
 * Most suspend calls forward their arguments and unwrap the service response with requireData.
 * Image search is the exception: it returns the raw GenericResponse, and callers decode it with
 * the two parse helpers. Callers reach the repository through the companion, which is handed the
 * constructor lambda.
 */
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

    companion object : LazyValue<SearchRepository>({
        SearchRepository()
    })

    /**
     * Both are created on first access rather than at construction, so making a SearchRepository
     * does not call ApiClient until a request or parse actually runs.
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
     * A parse failure yields null instead of throwing, so callers can try this on the body of a
     * 1010 response without guarding against a malformed payload.
     */
    fun parseSearchImgLimit(json: JsonElement?): SearchImgLimit? =
        runCatching { gson.fromJson(json, SearchImgLimit::class.java) }.getOrNull()

    /**
     * A null json makes Gson return null, which becomes an empty default response. Unlike
     * parseSearchImgLimit, parse exceptions here are not caught and propagate to the caller.
     */
    fun parseSearchImageProduct(json: JsonElement?): SearchImageProductResponse =
        gson.fromJson(json, SearchImageProductResponse::class.java) ?: SearchImageProductResponse()

    /** The filter properties of one category ([categoryId] null: none). */
    suspend fun fetchFilterMenuProps(categoryId: String?): List<PropsKeyValue> =
        service.requestFilterMenuProp(cid = categoryId.orEmpty()).requireData()

    suspend fun requestHomeIcoItems(): List<IcoItems> =
        service.requestHomeIcoItems().requireData()

    suspend fun requestProductFilterMenu(): FilterMenu =
        service.requestProductFilterMenu().requireData()

    suspend fun requestSearchKeyword(): List<String> =
        service.requestSearchKeyword().requireData()

    /**
     * Product search: [uid] limits it to one merchant, [prop] carries attribute (and price)
     * filters, [district] the area.
     */
    suspend fun requestSearchProduct(
        page: Int,
        uid: String? = null,
        keyword: String? = null,
        sort: String? = null,
        categoryId: String? = null,
        prop: String? = null,
        district: String? = null,
        pageSize: Int = 20
    ): SearchInfoResponse =
        service.requestSearchProduct(
            uid = uid,
            key = keyword,
            sort = sort,
            categoryId = categoryId,
            prop = prop,
            district = district,
            page = page,
            pageSize = pageSize
        ).requireData()

    /**
     * Returns the raw response without requireData, so callers must check status and decode the
     * body with parseSearchImageProduct (code 1010: daily limit, body by parseSearchImgLimit).
     * [img] is the uploaded picture's URL.
     */
    suspend fun requestSearchProductByImage(
        page: Int,
        img: String?,
        sort: String?
    ): GenericResponse<JsonElement> =
        service.requestSearchProductByImage(
            img = img.orEmpty(),
            sort = sort.orEmpty(),
            page = page
        )

    /**
     * A null keyword is sent as an empty string. requestSearchProduct, by contrast, passes its
     * null arguments through to the service unchanged.
     */
    suspend fun requestSearchSuggest(keyword: String?): List<Suggest> =
        service.requestSearchSuggest(key = keyword.orEmpty()).requireData()

    suspend fun requestSupplierFilterMenu(): FilterMenu =
        service.requestSupplierFilterMenu().requireData()
}
