/*
 * A suspend callback that, only while its SequenceToken is valid, sets currentProductId to the
 * given id and then hands the logs to downloadLogState along with the same token.
 */
package app.viewmodel

import app.sync.SequenceToken
import com.qualedex.application.model.ProductDownloadLog
import kotlinx.coroutines.CoroutineScope

class RequestDownloadLogContinuation(
    private val token: SequenceToken,
    private val viewModel: ProductManageViewModel,
    private val id: String,
    private val logs: List<ProductDownloadLog>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        token.runIfValid {
            saveDownloadLogs(viewModel, id, logs, token)
        }
    }

    private fun saveDownloadLogs(
        viewModel: ProductManageViewModel,
        id: String,
        logs: List<ProductDownloadLog>,
        token: SequenceToken
    ) {
        viewModel.currentProductId = id
        // The same token goes to setIfValid as well, so this write is also tied to that token.
        viewModel.downloadLogState.setIfValid(logs, token)
    }
}
