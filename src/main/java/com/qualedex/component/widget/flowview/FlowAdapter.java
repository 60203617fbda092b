package com.qualedex.component.widget.flowview;

import android.content.Context;

import com.qualedex.component.widget.listview.ListViewAdapter;

import java.util.List;

/**
 * TagFlowView 的适配器：每个数据项一个标签 View，布局和绑定由子类给出。
 */
public abstract class FlowAdapter<T> extends ListViewAdapter<T> {

    public FlowAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
