/*
 * Binds MerchantProductSearchActivity's search layout on top of the base list activity's bindings,
 * and clears it again on unbind.
 */
package com.qualedex.application.ui.merchant;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListActivity_ViewBinding;
import com.qualedex.application.view.MerchantProductSearchLayout;

public class MerchantProductSearchActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private MerchantProductSearchActivity target;

    public MerchantProductSearchActivity_ViewBinding(MerchantProductSearchActivity target) {
        // With no explicit source view, the window's decor view is used, so the lookup searches
        // the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public MerchantProductSearchActivity_ViewBinding(MerchantProductSearchActivity target, View source) {
        // The superclass binds its own fields from the same source before this field is looked up.
        super(target, source);

        this.target = target;

        target.merchantProductSearchLayout = Utils.findRequiredViewAsType(source, R.id.merchantProductSearchLayout, "field 'merchantProductSearchLayout'", MerchantProductSearchLayout.class);
    }

    @Override
    public void unbind() {
        MerchantProductSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw; this class's field is nulled before
        // super.unbind() releases the base bindings.
        this.target = null;

        target.merchantProductSearchLayout = null;

        super.unbind();
    }
}
