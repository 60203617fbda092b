/*
 * Exposes a RelativeLayout root through the ViewBinding interface; getRoot returns whatever the
 * rootView field currently holds.
 */
package com.qualedex.application.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNoRegisterBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
