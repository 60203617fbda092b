/*
 * Runs when a request for the earlier product list fails, and returns true only while listId is
 * still earlierListId. Stale requests return false and leave the state alone.
 */
package app.viewmodel

class ProductListErrorCheck(
    private val viewModel: ProductManageViewModel,
    private val listId: Long,
    private val page: Int,
    private val errorCode: Int
): () -> Boolean {

    override operator fun invoke(): Boolean {
        // Only update state if we're still the current request
        if (viewModel.earlierListId == listId) {
            // Only a page-1 failure with this code empties the earlier list and resets the paging
            // fields, so pages that are already loaded survive a later-page error.
            if (page == 1 && errorCode == 1002) {
                viewModel.earlierNewProducts.clear()
                viewModel.earlierHasMore = true
                viewModel.earlierPageNum = 0
            }
            return true
        }
        return false
    }
}
