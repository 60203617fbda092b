/*
 * Shows one of three child screens in the content area: a login screen when logged out, otherwise
 * one of two personal-center pages chosen by the user's type. initViews leads to initFragments,
 * which does the first swap and then registers an observer on the login LiveData so every non-null
 * emission swaps the screen again. onDestroyView unregisters that observer, so it lives only as
 * long as the view.
 */
package com.qualedex.application.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.user.UserLoginFragment;
import com.qualedex.application.ui.viewmodel.UserViewModel;

public class PersonalCenterFragment extends BaseFragment {

    private UserViewModel userViewModel;

    /**
     * Kept in a field so onDestroyView can remove the same instance that was passed to
     * observeForever.
     */
    private Observer<Object> loginObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void initViews() {
        initFragments();
    }

    @Override
    protected void initData() {
    }

    protected void initFragments() {
        replaceContentFragment();

        userViewModel = ad.ServiceLocator.get(UserViewModel.class);
        // Rebuild the content whenever the login state changes
        loginObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Null emissions are ignored, and isAdded guards the child fragment manager, which
                // can only be used while this fragment is attached.
                if (o != null && isAdded()) {
                    replaceContentFragment();
                }
            }
        };
        userViewModel.getLoginData().observeForever(loginObserver);
    }

    @Override
    public void onDestroyView() {
        if (userViewModel != null && loginObserver != null) {
            // observeForever is not bound to a lifecycle, so without this removal the observer
            // would keep firing and keep this fragment referenced after its view is gone.
            userViewModel.getLoginData().removeObserver(loginObserver);
            loginObserver = null;
        }
        super.onDestroyView();
    }

    private void replaceContentFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment;
        // A user type of 0 gets the MJ page and any other type gets the CJ page.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            User user = K3Application.getInstance().getUserManager().getUser();
            if (user.getType() == 0) {
                fragment = new PersonalCenterMJFragment();
            } else {
                fragment = new PersonalCenterCJFragment();
            }
        } else {
            fragment = new UserLoginFragment();
        }
        transaction.replace(R.id.ll_content, fragment);
        // Allowing state loss lets a login change that arrives after the state is saved still swap
        // the screen, though the swap may not survive a restore.
        transaction.commitAllowingStateLoss();
    }
}
