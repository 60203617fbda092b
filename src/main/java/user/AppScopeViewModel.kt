package user

import androidx.lifecycle.ViewModel

/**
 * Base of the ViewModels that ServiceLocator keeps for the whole process and shares between
 * screens (UserRepository, ProductCategoryViewModel).
 */
abstract class AppScopeViewModel : ViewModel()
