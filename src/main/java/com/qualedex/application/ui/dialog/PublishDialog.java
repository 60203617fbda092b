/*
 * Shows a bottom sheet grid of publish choices and reports which one the user picks. The
 * constructor builds the whole view tree right away. showItems loads a list of Product.PublishBean
 * into the adapter and shows the dialog. A tapped cell is passed to the registered listener with
 * its position, then the dialog closes. The cancel button closes it without a callback.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class PublishDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ItemAdapter adapter;
    private OnPublishItemSelectedListener listener;

    public PublishDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialog);
        this.activity = activity;
        initViews();
    }

    /**
     * requestWindowFeature must come before setContentView, which is why the window feature is
     * requested first.
     */
    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publish);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        adapter = new ItemAdapter(activity);
        // The listener is checked at tap time, so setListener may be called any time before the
        // user taps. The dialog closes whether or not a listener is set.
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemSelected(position, adapter.getItem(position));
                }
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four cells per row, so eight items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);

        // Window animation, bottom gravity and full-width layout make the grid slide in along the
        // lower edge of the screen.
        getWindow().setWindowAnimations(R.style.PopupAnimationSlide);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnPublishItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter's contents before showing, so each call displays only the list passed
     * in.
     */
    public void showItems(List<Product.PublishBean> items) {
        adapter.setList(items);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 发布点击
     */
    public interface OnPublishItemSelectedListener {
        void onItemSelected(int position, Product.PublishBean model);
    }

    /**
     * Binds each choice's title and icon. A non-empty picture URL is loaded remotely, and
     * otherwise the model's bundled drawable resource is used.
     */
    public class ItemAdapter extends BaseRecyclerAdapter<Product.PublishBean> {

        public ItemAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Product.PublishBean model) {
            holder.setText(R.id.tv_content, model.getTitle());
            if (TextUtils.isEmpty(model.getPicture())) {
                holder.setImageResource(R.id.iv_icon, model.getPictureRes());
            } else {
                holder.setImageUrl(R.id.iv_icon, model.getPicture());
            }
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_publish_item;
        }
    }
}
