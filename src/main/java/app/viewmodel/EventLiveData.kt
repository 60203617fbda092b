package app.viewmodel

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.sync.SequenceToken

/**
 * Event LiveData of the ViewModels: like VersionedLiveData it does not replay a value to
 * observers that register later. A null value is dropped unless allowEmptyValue is set.
 * post works from any thread; post with a token delivers only while that request's token is
 * still valid, so a superseded request never reaches the screen.
 */
class EventLiveData<T> @JvmOverloads constructor(
    private val allowEmptyValue: Boolean = false
) : VersionedLiveData<T>() {

    override fun setValue(value: T?) {
        if (value == null && !allowEmptyValue) return
        // The view models set events from their request blocks, which run off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            super.postValue(value)
            return
        }
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        if (value == null && !allowEmptyValue) return
        super.postValue(value)
    }

    fun post(value: T) {
        setValue(value)
    }

    fun post(value: T, token: SequenceToken?) {
        if (token != null && !token.isValid()) return
        post(value)
    }

    /** post(value, token) that tells whether the value went out (false for a stale token). */
    fun dispatch(value: T, token: SequenceToken?): Boolean {
        if (token != null && !token.isValid()) return false
        post(value)
        return true
    }

    /** setValue for the current request only: false, and nothing set, once the token is stale. */
    fun setIfValid(value: T, token: SequenceToken): Boolean {
        if (!token.isValid()) return false
        setValue(value)
        return true
    }

    /**
     * Marks the held value handled when it is still value: it is dropped (observers are not told)
     * and action runs. False, and nothing done, when another value is held by then.
     */
    fun consume(value: T, action: () -> Unit = {}): Boolean {
        if (getValue() != value) return false
        clearSilently()
        action()
        return true
    }

    /** observe that hands on only the values that pass filter. */
    fun observe(owner: LifecycleOwner, filter: (T) -> Boolean, observer: Observer<in T>) {
        observe(owner, Observer { value -> if (filter(value)) observer.onChanged(value) })
    }

    fun observeNonNull(owner: LifecycleOwner, observer: (T & Any) -> Unit) {
        observe(owner, Observer { value -> if (value != null) observer(value) })
    }
}
