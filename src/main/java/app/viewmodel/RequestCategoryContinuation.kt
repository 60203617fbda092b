/*
 * A suspend callback that publishes a fetched category-list response by assigning it to the view
 * model's productCategoryList value.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductCategoryListResponse
import kotlinx.coroutines.CoroutineScope

class RequestCategoryContinuation(private val viewModel: ProductManageViewModel, private val response: ProductCategoryListResponse): suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.productCategoryList.value = response
    }
}
