/*
 * Acts as a ViewModelProvider.Factory that ignores the CreationExtras and passes every creation
 * request to AppScopeRegistry.createViewModel with the requested Java class.
 */
package scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object AppViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras,
    ): T = AppScopeRegistry.createViewModel(modelClass.java)
}
