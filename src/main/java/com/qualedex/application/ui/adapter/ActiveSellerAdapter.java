/*
 * Binds each ActiveSeller into an adapter_active_seller row. The row shows the nickname, the
 * getNum value and a level icon that LevelIconHelper picks from the seller's level.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.qualedex.application.R;
import com.qualedex.application.model.ActiveSeller;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.util.LevelIconHelper;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class ActiveSellerAdapter extends BaseRecyclerAdapter<ActiveSeller> {

    public ActiveSellerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_active_seller;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, ActiveSeller entity) {
        holder.setText(R.id.tv_name, entity.getAuth_user_nick());
        holder.setText(R.id.tv_date, entity.getNum());

        // The level is shown as an image set by LevelIconHelper, not as text.
        ImageView imageView = (ImageView) holder.getView(R.id.tv_level);
        LevelIconHelper.setLevelIcon(mContext, imageView, entity.getLevel());
    }
}
