/*
 * Stores one loaded page of the earlier product list in the view model. If earlierListId no longer
 * equals this request's listId, it throws CancellationException, so a stale response never
 * overwrites a newer one.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductListResponse
import java.util.concurrent.CancellationException

class ProductListSuccessCheck(
    private val viewModel: ProductManageViewModel,
    private val listId: Long,
    private val page: Int,
    private val response: ProductListResponse
): () -> Unit {

    override fun invoke() {
        // This local shadows the field, so the check below compares it with this.listId.
        val listId = viewModel.earlierListId
        if (listId == null || listId != this.listId) {
            throw CancellationException("Request superseded")
        }
        // Page 1 starts a fresh list, so earlier pages are dropped before it is stored.
        if (page == 1) {
            viewModel.earlierNewProducts.clear()
        }
        // A null item list is stored as empty, so the page key is still recorded.
        viewModel.earlierNewProducts.put(page, response.items ?: emptyList())
        viewModel.earlierHasMore = true
        viewModel.earlierPageNum = response.total
    }
}
