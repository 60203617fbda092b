/*
 * A suspend callback that publishes the given shop list by assigning it to publishShopsState's
 * value.
 */
package app.viewmodel

import com.qualedex.application.model.Shop
import kotlinx.coroutines.CoroutineScope

class RequestPublishShopsContinuation(private val viewModel: ProductManageViewModel, private val shops: List<Shop>): suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.publishShopsState.value = shops
    }
}
