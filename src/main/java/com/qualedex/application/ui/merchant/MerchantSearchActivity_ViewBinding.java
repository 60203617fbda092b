/*
 * Binds MerchantSearchActivity's filter toolbar on top of the base list activity's bindings, and
 * clears it again on unbind.
 */
package com.qualedex.application.ui.merchant;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListActivity_ViewBinding;
import com.qualedex.application.view.MerchantListFilterToolbar;

public class MerchantSearchActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private MerchantSearchActivity target;

    public MerchantSearchActivity_ViewBinding(MerchantSearchActivity target) {
        // With no explicit source view, the window's decor view is used, so the whole view tree is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    public MerchantSearchActivity_ViewBinding(MerchantSearchActivity target, View source) {
        // The superclass binds its own fields from the same source before the toolbar is looked
        // up.
        super(target, source);

        this.target = target;

        target.merchantListFilterToolbar = Utils.findRequiredViewAsType(source, R.id.merchantListFilterToolbar, "field 'merchantListFilterToolbar'", MerchantListFilterToolbar.class);
    }

    @Override
    public void unbind() {
        MerchantSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw; the toolbar field is nulled before
        // super.unbind() releases the base bindings.
        this.target = null;

        target.merchantListFilterToolbar = null;

        super.unbind();
    }
}
