/*
 * Passes the Context and row view straight to RecyclerViewHolder and adds no views or behaviour of
 * its own.
 */
package com.qualedex.application.ui.follow.viewholders;

import android.content.Context;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class CountItemViewHolder extends RecyclerViewHolder {

    public CountItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
