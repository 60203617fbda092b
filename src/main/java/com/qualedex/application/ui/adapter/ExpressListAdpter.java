/*
 * Binds Express entries into adapter_express_item rows. Each row shows the logo, title, labelled
 * address, phone and hotline. The website and contacts buttons are registered with the base
 * adapter's child-click handling.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.R;
import com.qualedex.application.model.Express;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class ExpressListAdpter extends BaseRecyclerAdapter<Express> {

    public ExpressListAdpter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_express_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Express entity) {
        holder.setImageUrl(R.id.iv_logo, entity.getPicture());
        holder.setText(R.id.tv_name, entity.getTitle());
        holder.setText(R.id.tvAddress, "收件地址：" + entity.getAddress());
        holder.setText(R.id.tv_phone, "收件电话：" + entity.getMobile());
        // A null or empty hotline shows the label alone. Concatenating a null value would print
        // "null" instead.
        if (TextUtils.isEmpty(entity.getHotline())) {
            holder.setText(R.id.tv_hotline, "总部客服：");
        } else {
            holder.setText(R.id.tv_hotline, "总部客服：" + entity.getHotline());
        }

        // Registered on every bind, with the holder passed along with each button view.
        bindItemChildClickListener(holder.getView(R.id.btn_website), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_contacts), holder);
    }
}
