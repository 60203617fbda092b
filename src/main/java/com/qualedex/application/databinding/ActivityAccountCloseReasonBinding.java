/*
 * ViewBinding holding only a private LinearLayout rootView; getRoot returns that field directly,
 * and no child views or factories are declared.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAccountCloseReasonBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
