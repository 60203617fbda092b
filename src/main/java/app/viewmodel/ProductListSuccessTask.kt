/*
 * Stores one loaded page of the home product list in homeProducts, keyed by page number. Unlike
 * the earlier-list handler, it makes no listId check first.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductListResponse

class ProductListSuccessTask(
    private val page: Int,
    private val viewModel: ProductManageViewModel,
    private val response: ProductListResponse
): () -> Unit {

    override fun invoke() {
        // Loading page 1 means a refresh, so old pages are removed.
        if (page == 1) {
            viewModel.homeProducts.clear()
        }
        viewModel.homeProducts.put(page, response.items ?: emptyList())
        viewModel.homeHasMore = true
        viewModel.homePageNum = response.total
    }
}
