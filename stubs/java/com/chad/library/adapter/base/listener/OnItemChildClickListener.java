/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x's OnItemChildClickListener, which no registry
 * serves: told when a child view registered with addChildClickViewIds is clicked.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
