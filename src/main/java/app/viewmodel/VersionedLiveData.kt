package app.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.IdentityHashMap

/**
 * 带版本控制的 LiveData
 */
open class VersionedLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = IdentityHashMap<Observer<in T>, ObserverWrapper>()

    @Synchronized
    private fun getVersion(): Int = version

    @Synchronized
    private fun incrementVersion() {
        version++
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Starts at the current version, so the already-held value is not replayed to this
        // observer.
        val wrapper = ObserverWrapper(observer, getVersion())
        // Keyed by identity so removeObserver can find the wrapper that was actually registered
        // with the base class.
        wrappers[observer] = wrapper
        val lifecycleObserver = LifecycleEventObserver { source, event ->
            onLifecycleEvent(observer, source, event)
        }
        owner.lifecycle.addObserver(lifecycleObserver)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer, getVersion())
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun setValue(value: T?) {
        incrementVersion()
        super.setValue(value)
    }

    /** Drops the held value without a new version, so no observer is told. */
    protected fun clearSilently() {
        super.setValue(null)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val target = wrappers.remove(observer)
        // Falls back to the raw observer when no wrapper was recorded for it.
        if (target != null) super.removeObserver(target) else super.removeObserver(observer)
    }

    private fun onLifecycleEvent(observer: Observer<in T>, source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Drops the mapping on destroy; the base class removes the wrapper itself at that
            // point.
            wrappers.remove(observer)
        }
    }

    /** 只向观察者分发比其注册时更新的版本。 */
    private inner class ObserverWrapper(
        private val observer: Observer<in T>,
        private var lastVersion: Int
    ) : Observer<T> {
        override fun onChanged(value: T) {
            val currentVersion = getVersion()
            // Skips values not newer than this observer's registration, so a new observer never
            // receives the value set before it subscribed.
            if (lastVersion >= currentVersion) return
            lastVersion = currentVersion
            observer.onChanged(value)
        }
    }

    override fun postValue(value: T?) {
        // The version is bumped on the calling thread, before the posted value reaches the main
        // thread.
        incrementVersion()
        super.postValue(value)
    }
}
