package app.viewmodel

/**
 * Ends the earlier-products request state once this request finishes.
 */
class ClearRequestStateCheck(private val viewModel: ProductManageViewModel, private val listId: Long): () -> Unit {

    override fun invoke() {
        // Only clear if we're still the current request
        if (viewModel.earlierListId == listId) {
            viewModel.earlierListId = null
            viewModel.earlierListPage = null
        }
    }
}
