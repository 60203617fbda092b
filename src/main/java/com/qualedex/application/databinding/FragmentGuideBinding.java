/*
 * Exposes a ConstraintLayout root through the ViewBinding interface; getRoot simply returns
 * whatever the rootView field currently holds.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentGuideBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
