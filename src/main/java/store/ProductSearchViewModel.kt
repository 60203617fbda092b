package store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import user.AppScopeViewModel

/**
 * App-wide holder (ServiceLocator.get) of product changes made on one screen that other open
 * lists must show: each value is the ids of the products whose state (e.g. follow) changed.
 * MerchantProductSearchActivity rebinds its cells on every non-empty change.
 */
class ProductSearchViewModel : AppScopeViewModel() {

    private val dataChanges = MutableLiveData<List<String>>()

    fun getDataChanges(): LiveData<List<String>> = dataChanges
}
