/*
 * Looks up the agreement TextView in the activity's view tree, stores it in the activity's field,
 * and clears that field again on unbind.
 */
package com.qualedex.application.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualedex.application.R;

public class UserRegisterActivity_ViewBinding implements Unbinder {
    private UserRegisterActivity target;

    public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
        // The window's decor view is the search root, so the whole activity layout is covered.
        this(target, target.getWindow().getDecorView());
    }

    public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not a TextView; the quoted text names the
        // field in that error.
        target.btnAgreement = Utils.findRequiredViewAsType(source, R.id.btn_agreement, "field 'btnAgreement'", TextView.class);
    }

    @Override
    public void unbind() {
        UserRegisterActivity target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAgreement = null;
    }
}
