package app.viewmodel

/** State LiveData of the ViewModels; same behaviour as EventLiveData. */
typealias ObservableState<T> = EventLiveData<T>
