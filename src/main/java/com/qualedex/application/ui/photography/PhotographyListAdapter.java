/*
 * Binds photography merchants into list rows below any header views. Each row shows a logo, a
 * title, the phone, QQ and address with label prefixes, a certification badge, and two buttons.
 * Clicks on those buttons go through bindItemChildClickListener to the item-child click handler,
 * which tells btn_product and btn_contact apart by view id.
 */
package com.qualedex.application.ui.photography;

import android.content.Context;
import android.view.View;

import com.qualedex.application.R;
import com.qualedex.application.model.Photography;
import com.qualedex.component.widget.recyclerview.RecyclerViewHeaderFooterAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class PhotographyListAdapter extends RecyclerViewHeaderFooterAdapter<Photography> {

    public PhotographyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_photography_list_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Photography item) {
        // global_default is the placeholder image shown until the logo loads.
        holder.setImageUrl(R.id.iv_logo, item.getAvatar(), R.mipmap.global_default);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_phone, "联系电话："+item.getPhone());
        holder.setText(R.id.tv_qq, "咨询QQ："+item.getQq());
        holder.setText(R.id.tvAddress, "地址："+item.getAddress());

        View authenticateView = holder.getView(R.id.tv_authenticate);
        // 认证类型为 0 时隐藏认证标识
        if (item.getCertified_type() == 0) {
            authenticateView.setVisibility(View.GONE);
        } else {
            authenticateView.setVisibility(View.VISIBLE);
        }

        bindItemChildClickListener(holder.getView(R.id.btn_product), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_contact), holder);
    }
}
