/*
 * Lets a coroutine set a LiveData value by switching to Dispatchers.Main, where setValue must run.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> MutableLiveData<T>.publishOnMain(value: T) {
    withContext(Dispatchers.Main) { setValue(value) }
}
