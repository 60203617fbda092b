/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x's GridSpanSizeLookup, which no registry serves:
 * gives the span of each data position when the adapter sits in a GridLayoutManager.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}
