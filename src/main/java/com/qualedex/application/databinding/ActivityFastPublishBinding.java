/*
 * Binds the activity_fast_publish layout to typed fields for its confirm button and recycler view.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up each child by
 * id and calls the private constructor only after both are found. A missing child ends in a
 * NullPointerException naming that id, so a returned binding never holds a null field.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivityFastPublishBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, after every view has been checked as non-null.
     */
    private ActivityFastPublishBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFastPublishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFastPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach false and adds the root itself below; a non-null parent
        // still supplies layout params, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_fast_publish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFastPublishBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // id is set before each lookup, so after a break it still names the view that failed, and
        // the later lookups are skipped.
        missingId: {
            id = R.id.btn_confirm;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new ActivityFastPublishBinding((ConstraintLayout) rootView, confirmButton, recyclerView);
        }
        // getResourceName turns the int id into its full resource name, for example one ending in
        // id/btn_confirm when the button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
