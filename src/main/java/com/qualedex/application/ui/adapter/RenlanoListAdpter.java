/*
 * Binds Renlano entries into adapter_renlano_item rows. Each row shows the title and labelled
 * fields for contact, price, phone, payment account, join time, QQ, district, deposit and
 * withdrawal time. The explain, rate and contacts buttons are registered with the base adapter's
 * child-click handling.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Renlano;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import app.util2.NumberUtils;

public class RenlanoListAdpter extends BaseRecyclerAdapter<Renlano> {

    public RenlanoListAdpter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_renlano_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Renlano entity) {
        bindItemChildClickListener(holder.getView(R.id.btn_explain), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_rate), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_contacts_renlano), holder);

        holder.setText(R.id.tv_title, entity.getTitle());
        holder.setText(R.id.tv_contacts, "联系人：" + entity.getContact());
        // The price value is concatenated unchanged between the currency prefix and the unit
        // suffix.
        holder.setText(R.id.tv_service_money, "服务费：￥" + entity.getPrice() + "元/双");
        holder.setText(R.id.tv_phone, "手机：" + entity.getMobile());
        holder.setText(R.id.tv_alipay, "收款支付宝：" + entity.getAlipay());
        holder.setText(R.id.tv_join_mouth, "入驻：" + entity.getEnter_time());
        holder.setText(R.id.tv_qq, "QQ：" + entity.getQq());
        holder.setText(R.id.tvAddress, "代发片区：" + entity.getDistrict());
        // The deposit is converted to a string and then formatted by NumberUtils.formatPrice
        // before the label and suffix are added.
        holder.setText(R.id.tv_baozhen, "诚信保证金：¥ " + NumberUtils.formatPrice(String.valueOf(entity.getCash_deposit())) + "元");
        holder.setText(R.id.tvWithdrawTime, "提现时间：" + entity.getCash_out_time());
    }
}
