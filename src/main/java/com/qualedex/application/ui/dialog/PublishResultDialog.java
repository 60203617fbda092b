/*
 * Shows a vertical list of publish results, one block per response with a name and up to eight
 * result lines. The constructor builds the views at once. showResults loads the list and displays
 * the dialog. The cancel button closes the dialog and then runs the optional OnCancelCallback
 * given to the two-argument constructor.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.http.model.PublishResultResponse;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class PublishResultDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ItemAdapter adapter;
    private OnCancelCallback callback;

    /**
     * Builds the views at once so showResults can be called right after construction.
     */
    public PublishResultDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publish_result);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        adapter = new ItemAdapter(activity);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical and not reversed, so results appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showResults(List<PublishResultResponse> results) {
        adapter.setList(results);
        super.show();
    }

    /**
     * Dismisses before calling the callback, so the callback runs after the dialog has begun
     * closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    /**
     * Chains to the one-argument constructor, so all views are built before the callback is
     * stored. The callback is only read later, on a cancel tap.
     */
    public PublishResultDialog(Activity activity, OnCancelCallback callback) {
        this(activity);
        this.callback = callback;
    }

    public interface OnCancelCallback {
        void onCancel();
    }

    public class ItemAdapter extends BaseRecyclerAdapter<PublishResultResponse> {

        public ItemAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, PublishResultResponse model) {
            holder.setText(R.id.tv_title, model.getName());
            holder.setVisible(R.id.tv_content1, false);
            holder.setVisible(R.id.tv_content2, false);
            holder.setVisible(R.id.tv_content3, false);
            holder.setVisible(R.id.tv_content4, false);
            holder.setVisible(R.id.tv_content5, false);
            holder.setVisible(R.id.tv_content6, false);
            holder.setVisible(R.id.tv_content7, false);
            holder.setVisible(R.id.tv_content8, false);

            // i picks the slot. With three results, slots 1–3 are filled and shown and slots 4–8
            // stay hidden. Results past the eighth match no case and are skipped.
            int i = 0;
            for (String text : model.getResults()) {
                switch (i) {
                    case 0:
                        holder.setText(R.id.tv_content1, text);
                        holder.setVisible(R.id.tv_content1, true);
                        break;
                    case 1:
                        holder.setText(R.id.tv_content2, text);
                        holder.setVisible(R.id.tv_content2, true);
                        break;
                    case 2:
                        holder.setText(R.id.tv_content3, text);
                        holder.setVisible(R.id.tv_content3, true);
                        break;
                    case 3:
                        holder.setText(R.id.tv_content4, text);
                        holder.setVisible(R.id.tv_content4, true);
                        break;
                    case 4:
                        holder.setText(R.id.tv_content5, text);
                        holder.setVisible(R.id.tv_content5, true);
                        break;
                    case 5:
                        holder.setText(R.id.tv_content6, text);
                        holder.setVisible(R.id.tv_content6, true);
                        break;
                    case 6:
                        holder.setText(R.id.tv_content7, text);
                        holder.setVisible(R.id.tv_content7, true);
                        break;
                    case 7:
                        holder.setText(R.id.tv_content8, text);
                        holder.setVisible(R.id.tv_content8, true);
                        break;
                }
                i++;
            }
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_publish_result_item;
        }
    }
}
