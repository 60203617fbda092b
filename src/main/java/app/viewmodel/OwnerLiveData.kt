package app.viewmodel

import androidx.lifecycle.z_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches to the main dispatcher before handing the value to n.
 */
internal suspend fun <T> z_2<T>.publishOnMain(value: T) {
    withContext(Dispatchers.Main) { n(value) }
}
