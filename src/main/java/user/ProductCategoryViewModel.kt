/*
 * Loads product categories once per view model and passes keyword changes from FavoriteStore on to
 * a lazily made LiveData. It registers as a keyword listener on creation and unregisters in
 * onCleared, so the shared store holds it only for the view model's life. requestProductCategories
 * runs at most one fetch at a time. A non-empty result is stored in the settings config and
 * published, after which further calls do nothing.
 */
package user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http.repository.ProductRepository
import log.Logger
import com.qualedex.application.K3Application
import com.qualedex.application.model.ProductCategory
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * @描述 产品分类
 */
class ProductCategoryViewModel : AppScopeViewModel(), KeywordListener {

    private val categoriesLiveData = MutableLiveData<List<ProductCategory>>()
    /**
     * Stays null until getKeywordLiveData is first called; keywords arriving before then are
     * dropped.
     */
    private var keywordLiveData: MutableLiveData<String>? = null

    private var requestJob: Job? = null
    private val productService: ProductRepository
    private var categoriesLoaded: Boolean = false

    init {
        productService = ProductRepository.getInstance()

        FavoriteStore.getInstance().addKeywordListener(this)
    }

    override fun onKeywordChanged(keyword: String?) {
        keywordLiveData?.value = keyword
    }

    override fun onCleared() {
        FavoriteStore.getInstance().removeKeywordListener(this)
        super.onCleared()
    }

    val categories: LiveData<List<ProductCategory>>
        get() = categoriesLiveData


    fun getKeywordLiveData(): MutableLiveData<String> {
        val liveData = keywordLiveData ?: MutableLiveData<String>().also { keywordLiveData = it }
        // Each call clears the last keyword, so an observer added now starts from null.
        liveData.value = null
        return liveData
    }

    fun requestProductCategories() {
        if (categoriesLoaded) {
            return
        }
        val existingJob = requestJob
        if (existingJob != null && existingJob.isActive) {
            return
        }
        requestJob = viewModelScope.launch {
            try {
                val response = productService.fetchCategories()
                val categories = response.items.orEmpty()
                // An empty or missing list leaves categoriesLoaded false, so a later call fetches
                // again.
                if (categories.isNotEmpty()) {
                    K3Application.getInstance().settingConfigManager.setCategories(categories)
                    categoriesLoaded = true
                    // Equal lists are not republished, so observers are not woken for the same
                    // data.
                    if (categories != categoriesLiveData.value) {
                        categoriesLiveData.value = categories
                    }
                }
            } catch (ce: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of
                // logging it as a failure.
                throw ce
            } catch (e: Throwable) {
                Logger.error("ProductViewModel", "产品分类请求失败: ${e.message.orEmpty()}")
            } finally {
                // Cleared on success, failure and cancel alike, so the next call can start a
                // fetch.
                requestJob = null
            }
        }
    }
}
