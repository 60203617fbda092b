/*
 * Turns FavoriteStore user events into two LiveData signals: a login state change or a user change
 * each post a fresh Object, so observers learn that something changed but read the actual state
 * elsewhere. The listener is added in the constructor and removed in onCleared after the
 * superclass cleanup.
 */
package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import user.AppScopeViewModel;
import user.FavoriteStore;
import user.UserListener;

import com.qualedex.application.model.User;

public class UserViewModel extends AppScopeViewModel implements UserListener {

    private MutableLiveData<Object> loginData;
    private MutableLiveData<Object> userInfoData;

    public UserViewModel() {
        loginData = new MutableLiveData<>();
        userInfoData = new MutableLiveData<>();
        FavoriteStore.getInstance().addUserListener(this);
    }

    @Override
    public void onUserChanged(User admin) {
        // postValue hands the value to the main thread, so the store may call this listener from
        // any thread.
        userInfoData.postValue(new Object());
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        loginData.postValue(new Object());
    }

    public MutableLiveData<Object> getUserInfoData() {
        if (userInfoData == null) {
            userInfoData = new MutableLiveData<>();
        }
        // Clears the previous signal so an observer attached now first receives null instead of an
        // old event; getLoginData does the same for login events.
        userInfoData.setValue(null);
        return userInfoData;
    }

    public MutableLiveData<Object> getLoginData() {
        if (loginData == null) {
            loginData = new MutableLiveData<>();
        }
        loginData.setValue(null);
        return loginData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        FavoriteStore.getInstance().removeUserListener(this);
    }
}
