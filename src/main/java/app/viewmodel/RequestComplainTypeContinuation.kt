/*
 * A suspend callback that publishes a fetched complaint-type response by assigning it to the view
 * model's complainTypeState value.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import kotlinx.coroutines.CoroutineScope

class RequestComplainTypeContinuation(private val viewModel: ProductManageViewModel, private val response: ProductComplainTypeResponse): suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.complainTypeState.value = response
    }
}
