/*
 * Declares a ViewBinding whose sole state is a LinearLayout rootView, handed back unchanged by
 * getRoot, with no inflate or bind methods.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAccountCloseVerifyBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
