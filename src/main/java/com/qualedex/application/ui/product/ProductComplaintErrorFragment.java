/*
 * Lets a logged-in user report a problem with one product. It shows the product's brand and
 * article number, loads complaint types from the server into a three-column grid where one type
 * can be selected, and submits the chosen type with a typed description. The product arrives as
 * the "product" argument, read in initBeforeViews and then used by initViews and submitComplaint.
 * loadErrorTypes creates typeAdapter only when the load succeeds, and submitComplaint returns
 * early until then. Both requests show the loading indicator on start and dismiss it on finish,
 * whatever the outcome.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductComplainTypeTask;
import com.qualedex.application.http.task.ProductTask.ProductComplainTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import dialog.DialogHelper;

import utils.ThreadUtils;

import app.merchant.AppNavigator;

public class ProductComplaintErrorFragment extends BaseFragment {

    /**
     * Set from the arguments before the views are built; initViews dereferences it without a
     * check, so newInstance needs a non-null product.
     */
    private Product product;
    // view
    private TextView productNameView;
    private RecyclerView typeList;
    private EditText contentEdit;
    private Button submitButton;
    /**
     * Null until the type list loads successfully; submitComplaint uses this to refuse a
     * submission before any types exist.
     */
    private ComplaintTypeAdapter typeAdapter;

    /**
     * Packs the product under the "product" key, the same key initBeforeViews reads back.
     */
    public static Fragment newInstance(Product data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", data);
        Fragment fragment = new ProductComplaintErrorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {
        loadErrorTypes();
    }

    @Override
    protected void initViews() {
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        // Joins the two fields with an ampersand, so brand "B" and article number "123" show as
        // "B&123".
        productNameView.setText(product.getBrand() + "&" + product.getArticle_number());
        typeList = (RecyclerView) findViewById(R.id.recyclerView);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user submits. Anyone else gets a confirm dialog whose confirm
                // button opens the login screen; cancel just closes it, since its listener is
                // null.
                if (K3Application.getInstance().getUserManager().isLogin()) submitComplaint();
                else
                    DialogHelper.newConfirmDialog(getActivity(), "", "您需要先登录才能做此操作，是否去登录", R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.openLogin(getActivity());
                        }
                    }, R.string.cancel, null).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_complaint_error;
    }

    private void loadErrorTypes() {
        BaseTask<Group<String>> execution = new ProductComplainTypeTask();
        execution.setCallback(new ApiCallback<Group<String>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToastMessage("获取错误类型失败");
            }

            @Override
            public void onSuccess(Group<String> data) {
                // A missing response or list leaves typeAdapter null, so later submits return
                // early.
                if (data == null || data.getList() == null) {
                    return;
                }

                typeAdapter = new ComplaintTypeAdapter(getActivity());
                typeAdapter.setList(data.getList());
                typeAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A tap only moves the highlight; the full refresh rebinds every cell, so
                        // the previously selected cell loses its theme colors.
                        typeAdapter.setSelectedPosition(position);
                        typeAdapter.notifyDataSetChanged();
                    }
                });
                // The grid is configured only here, after data arrives, so the RecyclerView has no
                // layout manager until the first successful load.
                typeList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                typeList.addItemDecoration(new SpacingDecoration(ThreadUtils.dp2px(4.0F)));
                typeList.setAdapter(typeAdapter);
            }
        });
        execution.execute(this);
    }

    private void submitComplaint() {
        // The checks run in order: an empty description shows a prompt, then a missing product or
        // an unloaded type list returns without any message.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToastMessage("请输入问题描述");
            return;
        }

        if (product == null) {
            return;
        }

        if (typeAdapter == null) {
            return;
        }

        // selectedPosition starts at 0, so if the user never taps a type, the first loaded type is
        // sent.
        BaseTask<String> task = new ProductComplainTask(product.getId(), typeAdapter.getItem(typeAdapter.getSelectedPosition()), content);
        task.setCallback(new ApiCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown unchanged.
                showToastMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                showToastMessage("提交成功");
                // Only the description is cleared; the selected type stays for the next report.
                contentEdit.setText("");
            }
        });
        task.execute(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Single-selection adapter over the type strings. selectedPosition is its only state and
     * starts at the first item.
     */
    private class ComplaintTypeAdapter extends BaseRecyclerAdapter<String> {
        private int selectedPosition = 0;

        public ComplaintTypeAdapter(Context context) {
            super(context);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_complaint_error_type;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, String string) {
            holder.setText(R.id.tv_content, string);
            int position = holder.getAdapterPosition();
            // The selected cell gets theme text and a theme border, and every other cell gets
            // gray. Each bind therefore resets the colors a recycled holder carried.
            if (selectedPosition == position) {
                holder.setTextColorRes(R.id.tv_content, R.color.common_theme);
                holder.setBackgroundRes(R.id.tv_content, R.drawable.bg_corner_theme_border_white);
            } else {
                holder.setTextColorRes(R.id.tv_content, R.color.gray_4c4c4c);
                holder.setBackgroundRes(R.id.tv_content, R.drawable.bg_corner_gray_border_white);
            }
        }
    }

    /**
     * Adds the same spacing to all four sides of every item.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adjacent cells each add their own margin, so with 4dp the gap between cells is 8dp,
            // while the grid edges get 4dp.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
