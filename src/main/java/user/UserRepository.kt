/*
 * Mirrors FavoriteStore's user and login-state events into LiveData for the UI. It registers as a
 * user listener when created and unregisters when cleared. Values are set with postValue, so
 * events from any thread reach observers on the main thread.
 */
package user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import app.viewmodel.VersionedLiveData

class UserRepository : AppScopeViewModel(), UserListener {
    private val loginStatus: MutableLiveData<Boolean> = MutableLiveData()
    private val loginStateLiveData = VersionedLiveData<Boolean>()
    private val userLiveData = VersionedLiveData<User>()

    init {
        // loginStatus starts from whether userManager has a user, while loginStateLiveData holds
        // nothing until the first event.
        val isLogin = K3Application.getInstance().userManager.user != null
        loginStatus.value = isLogin
        FavoriteStore.getInstance().addUserListener(this)
    }

    override fun onUserChanged(user: User?) {
        // A null user is ignored, so observers keep the last user.
        user?.let { userLiveData.postValue(it) }
    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        loginStatus.postValue(isLogin)
        loginStateLiveData.postValue(isLogin)
    }

    override fun onCleared() {
        FavoriteStore.getInstance().removeUserListener(this)
        super.onCleared()
    }

    fun getLoginState(): LiveData<Boolean> {
        return loginStateLiveData
    }

    fun getUser(): LiveData<User> {
        return userLiveData
    }
}
