/*
 * Binds followed Merchant entries into adapter_follow_merchant_item rows. Each row shows the logo,
 * title, first address, a tag cloud, and shelved and unshelved counts. The merchant, contact and
 * cancel buttons are registered with the base adapter's child-click handling.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.text.Html;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class FollowMerchantListAdapter extends BaseRecyclerAdapter<Merchant> {


    public FollowMerchantListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_follow_merchant_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Merchant entity) {
        holder.setImageUrl(R.id.iv_merchant_logo, entity.getAvatar());
        holder.setText(R.id.tv_merchant_name, entity.getTitle());
        holder.setText(R.id.tvAddress, "地址：" + entity.getFirstAddress());

        // The merchant's tag list is handed to the TagCloudView, which lays out the tags itself.
        TagCloudView tagCloudView = (TagCloudView)holder.getView(R.id.tg_list);
        tagCloudView.setMerchantTagList(entity.getList_tags());

        // Each count is turned into text, inserted into its string resource, and passed through
        // Html.fromHtml, so any markup in the resource is rendered rather than shown literally.
        holder.setText(R.id.tv_update_num, Html.fromHtml(mContext.getString(R.string.merchant_update_num, String.valueOf(entity.getShelf_num()))));
        holder.setText(R.id.tv_down_num, Html.fromHtml(mContext.getString(R.string.merchant_down_num, String.valueOf(entity.getUnshelve_num()))));

        bindItemChildClickListener(holder.getView(R.id.btn_merchant), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_contact), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_cancel), holder);
    }
}
