/*
 * ViewBinding with a LinearLayout root kept in the private rootView field; getRoot returns that
 * field, and nothing else is bound.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
