/*
 * A predicate that is true when homeListId still equals the captured listId.
 */
package app.viewmodel

class RequestIdMatchW(private val viewModel: ProductManageViewModel, private val listId: Long): () -> Boolean {

    override operator fun invoke(): Boolean {
        return viewModel.homeListId == listId
    }
}
