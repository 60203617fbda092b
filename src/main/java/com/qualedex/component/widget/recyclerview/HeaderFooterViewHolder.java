package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * 头部/尾部 ViewHolder。子类标注 {@link com.qualedex.component.annotation.LayoutRes} 并提供
 * public (Context, View) 构造方法，适配器用反射创建它，再把对应的值交给 onBind。
 */
public abstract class HeaderFooterViewHolder<T> extends RecyclerViewHolder {

    public HeaderFooterViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    public abstract void onBind(T value);
}
