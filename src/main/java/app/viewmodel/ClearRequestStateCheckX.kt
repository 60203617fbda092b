package app.viewmodel

/**
 * Ends the home list request state once this request finishes.
 */
class ClearRequestStateCheckX(private val viewModel: ProductManageViewModel, private val listId: Long): () -> Unit {

    override fun invoke() {
        // Only clear if we're still the current request
        if (viewModel.homeListId == listId) {
            viewModel.homeListId = null
            viewModel.homeListPage = null
        }
    }
}
