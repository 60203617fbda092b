/*
 * ViewBinding whose single private field is a ConstraintLayout rootView, returned unchanged by
 * getRoot, with no inflate or bind methods.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMerchantDetailBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
