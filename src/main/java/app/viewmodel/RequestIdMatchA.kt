/*
 * A predicate that is true when merchantListId still equals the captured listId.
 */
package app.viewmodel

class RequestIdMatchA(private val viewModel: ProductManageViewModel, private val listId: Long): () -> Boolean {

    override operator fun invoke(): Boolean {
        return viewModel.merchantListId == listId
    }
}
