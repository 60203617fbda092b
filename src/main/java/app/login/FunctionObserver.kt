/*
 * Adapts a Kotlin function to a LiveData Observer; two adapters are equal when they wrap an equal
 * function.
 */
package app.login

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit):Observer<T> {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
