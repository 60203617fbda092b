/*
 * Lets the user publish one product to chosen shop accounts. On start it loads the product's shops
 * through PublishShopsTask and lists them with FastPublishShopAdapter. The adapter keeps the
 * selected accounts, and after each selection change the activity enables or disables the confirm
 * button. Confirm sends the adapter's JSON payload through FastPublishTask and shows the results
 * in a dialog; closing that dialog finishes the activity. Both tasks share the productId read from
 * the intent and show a loading dialog while they run.
 */
package com.qualedex.application.ui.product.publish;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.http.task.ProductTask.FastPublishTask;
import com.qualedex.application.http.task.ProductTask.PublishShopsTask;

import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityFastPublishBinding;
import com.qualedex.application.http.model.PublishResultResponse;
import com.qualedex.application.model.Shop;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.ui.dialog.PublishResultDialog;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.merchant.AppNavigator;

public class FastPublishActivity extends BaseBindingActivity<ActivityFastPublishBinding> {

    /**
     * Read from the "productId" extra and sent with both the shop list request and the publish
     * request.
     */
    private String productId;
    private FastPublishShopAdapter shopAdapter;

    /**
     * Stays null until the shops load; the child click handler checks for null before it indexes
     * into this list.
     */
    private List<Shop> shopList;

    @Override
    protected void readIntentExtras() {
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    protected void initViews() {
        showActionBarTitle("快速发布");

        shopAdapter = new FastPublishShopAdapter(this);
        // Whole-row clicks change no state here; they only refresh the button from the adapter's
        // current selection.
        shopAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                updatePublishButton();
            }
        });
        // Bind and manage buttons open web pages. The shop adapter reports account taps with the
        // row's itemView, whose id matches neither button, so those taps reach the else branch and
        // refresh the confirm button.
        shopAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int dataPosition) {
                if (shopList == null) {
                    return;
                }

                Shop shop = shopList.get(dataPosition);
                int id = v.getId();
                if (id == R.id.btn_bind) {
                    AppNavigator.openWebPage(getActivity(), shop.getAuth_url());
                } else if (id == R.id.btn_manage) {
                    AppNavigator.openWebPage(getActivity(), "https://service.example/android/User/AuthList");
                } else {
                    updatePublishButton();
                }
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(shopAdapter);

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        // Runs after the adapter and listeners are in place, so the results always have a target
        // when they arrive.
        loadShops();
    }

    @Override
    protected ActivityFastPublishBinding createBinding() {
        return ActivityFastPublishBinding.inflate(getLayoutInflater());
    }

    private void publish() {
        try {
            // An empty selection gives an empty array, which is still sent as "[]".
            JSONArray jsonArray = shopAdapter.buildPublishPayload();
            BaseTask<List<PublishResultResponse>> request = new FastPublishTask(productId, jsonArray.toString());
            request.setCallback(new ApiCallback<List<PublishResultResponse>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onSuccess(List<PublishResultResponse> results) {
                    // Cancelling the result dialog finishes the activity, so the user returns to
                    // the previous screen after seeing the per-shop results.
                    new PublishResultDialog(FastPublishActivity.this, new PublishResultDialog.OnCancelCallback() {
                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }).showResults(results);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
            request.execute(this);
        } catch (JSONException e) {
            // The JSONException is wrapped in an unchecked exception, so a payload build failure
            // stops the app instead of showing a toast.
            throw new RuntimeException(e);
        }
    }

    private void loadShops() {
        BaseTask<List<Shop>> request = new PublishShopsTask(productId);
        request.setCallback(new ApiCallback<List<Shop>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(List<Shop> data) {
                // The list is shown before the button refresh, so the refresh reads the adapter's
                // selection as it stands after the new list is set.
                showShops(data);
                updatePublishButton();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    /**
     * Enabled state, background and text colour are set together so that looks match whether the
     * button can be pressed.
     */
    private void updatePublishButton() {
        if (shopAdapter.hasSelectedAccounts()) {
            binding.confirmButton.setEnabled(true);
            binding.confirmButton.setBackgroundResource(R.drawable.shape_ff643b_r24);
            binding.confirmButton.setTextColor(getColor(R.color.white));
        } else {
            binding.confirmButton.setEnabled(false);
            binding.confirmButton.setTextColor(getColor(R.color.gray));
            binding.confirmButton.setBackgroundResource(R.drawable.bg_corner24_gray);
        }
    }

    private void showShops(List<Shop> data) {
        // The loaded data is copied into a list owned by the activity, and the adapter is given
        // that same list. Child click positions then index the same items the adapter shows.
        shopList = new ArrayList<>();
        shopList.addAll(data);
        shopAdapter.setList(shopList);
        shopAdapter.notifyDataSetChanged();

        // The label reads "去绑定" when no shop types come back and "发布" otherwise.
        if (shopList.isEmpty()) {
            binding.confirmButton.setText("去绑定");
        } else {
            binding.confirmButton.setText("发布");
        }
    }
}
