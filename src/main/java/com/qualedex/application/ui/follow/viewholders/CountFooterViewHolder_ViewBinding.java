/*
 * Looks up the TextView with id R.id.title in the footer view and assigns it to the holder's
 * titleView field; unbind() clears that field again. Each binding can be unbound only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.qualedex.application.ui.follow.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualedex.application.R;

public class CountFooterViewHolder_ViewBinding implements Unbinder {
    private CountFooterViewHolder target;

    public CountFooterViewHolder_ViewBinding(CountFooterViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        CountFooterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
