package app.session

/** One-shot event LiveData: the value held is not replayed to observers that register later. */
typealias MessageLiveData<T> = app.viewmodel.VersionedLiveData<T>
