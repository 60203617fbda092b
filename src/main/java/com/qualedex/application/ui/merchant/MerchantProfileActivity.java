/*
 * Shows one merchant's profile, taking the merchant id from the "id" intent extra. initViews sets
 * up the toolbar and share menu, then calls loadMerchant. loadMerchant runs a MerchantDetailTask,
 * showing a loading dialog while it runs. On a non-null result it stores the merchant and calls
 * bindMerchantViews to fill the header, the names, any former names and the address rows. The
 * merchant field is shared between the share menu and the binding step, and it stays null until
 * the request succeeds.
 */
package com.qualedex.application.ui.merchant;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.http.task.MerchantTask.MerchantDetailTask;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityMerchantProfileBinding;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.component.widget.TitleCenterToolbar;

import utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import ui.topsnackbar.ImageLoader;

public class MerchantProfileActivity extends BaseBindingActivity<ActivityMerchantProfileBinding> {

    /**
     * Null until loadMerchant gets a non-null result, so the share item does nothing if tapped
     * before then or after a failed load.
     */
    private Merchant merchant;

    /**
     * May be null if the intent has no "id" extra; the detail request and the contact request both
     * use it as it stands.
     */
    private String merchantId;

    @Override
    protected ActivityMerchantProfileBinding createBinding() {
        return ActivityMerchantProfileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initBeforeViews() {
        merchantId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews() {
        TitleCenterToolbar mTitleToolbar = (TitleCenterToolbar) findViewById(R.id.toolbar);
        mTitleToolbar.setTitleTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
        // Keep the toolbar below the status bar
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mTitleToolbar.getLayoutParams();
        params.setMargins(0, ThreadUtils.getStatusBarHeight(), 0, 0);
        // The back icon finishes the activity, and the share item opens MerchantQrCodeActivity
        // with the loaded title and subdomain url.
        setupToolbar("店铺资料", R.mipmap.ic_nav_back, view -> finish(), R.menu.menu_share, item -> {
            if (item.getItemId() == R.id.nav_share) {
                if (merchant != null) {
                    MerchantQrCodeActivity.Launcher.start(getActivityContext(), merchant.getTitle(), merchant.getSubdomain_url());
                }
            }
            // The handler returns false for every menu item, including share.
            return false;
        });
        loadMerchant();
    }

    private void loadMerchant() {
        BaseTask<Merchant> request = new MerchantDetailTask(merchantId);
        request.setCallback(new ApiCallback<Merchant>() {
            @Override
            public void onSuccess(Merchant result) {
                // A null result leaves the merchant unset and the views unbound; onFinish still
                // dismisses the loading dialog.
                if (result == null) {
                    return;
                }
                merchant = result;
                bindMerchantViews();
            }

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
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
            }
        });
        request.execute(this);
    }

    private void bindMerchantViews() {
        // A value of 0 gives the gray scrim, the bg_stop_sale cover and one fixed tag, with the
        // tag list's flag set to false. Any other value gives the theme colour, the bg_cj cover
        // and the merchant's own list_tags, with the flag set to true.
        if (merchant.is_supply() == 0) {
            binding.collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.gray_999999));
            binding.ivCover.setImageResource(R.mipmap.bg_stop_sale);

            List<String> popList = new ArrayList<>();
            popList.add("暂停供货");
            binding.tgList.setMerchantCenterTagList(popList, false);
        } else {
            binding.collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.common_theme));
            binding.ivCover.setImageResource(R.mipmap.bg_cj);
            binding.tgList.setMerchantCenterTagList(merchant.getList_tags(), true);
        }
        ImageLoader.loadImage(getActivityContext(), binding.ivMerchantLogo, merchant.getAvatar(), R.mipmap.global_default);
        ImageLoader.load(getActivityContext(), binding.rbMerchantLevel, merchant.getLevel_pic());
        binding.tvMerchantName.setText(merchant.getTitle());
        binding.tvShopname.setText("店招：" + merchant.getTitle());
        binding.tvPinpai.setText("店招简称：" + merchant.getBrand());
        // Each former-name view is shown only when its own field is non-empty. Nothing here hides
        // these views again, so they keep whatever visibility they already had.
        if (!TextUtils.isEmpty(merchant.getHistory_brand()) || !TextUtils.isEmpty(merchant.getHistory_title())) {
            if (!TextUtils.isEmpty(merchant.getHistory_title())) {
                binding.tvShopnameAlter.setText(getString(R.string.merchant_alter_info, "曾用店招", merchant.getHistory_title()));
                binding.tvShopnameAlter.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(merchant.getHistory_brand())) {
                binding.tvPinpaiAlter.setText(getString(R.string.merchant_alter_info, "曾用店招简称", merchant.getHistory_brand()));
                binding.tvPinpaiAlter.setVisibility(View.VISIBLE);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivityContext());
        // The contact request uses the id from the intent, not the loaded merchant, and passes
        // null as its second argument.
        binding.tvMobile.setOnClickListener(v -> {
            requestContactInfo(merchantId, null);
        });
        // Extra rows are cleared and rows 2 to 4 are hidden before the rebuild, so binding again
        // starts from an empty state and leaves no stale or doubled rows.
        binding.llAddress.removeAllViews();
        binding.tvAddress2.setVisibility(View.GONE);
        binding.tvAddress3.setVisibility(View.GONE);
        binding.tvAddress4.setVisibility(View.GONE);
        List<MapAddress> addressList = merchant.getAddress();
        // Returns before the loop when there is no address list; tvAddress1 then keeps the text it
        // already had.
        if (addressList == null) {
            return;
        }
        int size = addressList.size();
        for (int i = 0; i < size; i++) {
            MapAddress mapAddress = addressList.get(i);
            // Index 0 always sets tvAddress1, even when the address is empty. Indexes 1 to 3 fill
            // their fixed views only when the address is non-empty. The default case adds a row
            // for every later index, with no empty check.
            switch (i) {
                case 0:
                    String text1 = "拿货地址：" + mapAddress.getAddress();
                    binding.tvAddress1.setText(text1);
                    break;
                case 1:
                    String text2 = "生产厂家地址：" + mapAddress.getAddress();
                    if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                        binding.tvAddress2.setVisibility(View.VISIBLE);
                        binding.tvAddress2.setText(text2);
                    }
                    break;
                case 2:
                    String text3 = "拿货地址2：" + mapAddress.getAddress();
                    if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                        binding.tvAddress3.setVisibility(View.VISIBLE);
                        binding.tvAddress3.setText(text3);
                    }
                    break;
                case 3:
                    String text4 = "拿货地址3：" + mapAddress.getAddress();
                    if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                        binding.tvAddress4.setVisibility(View.VISIBLE);
                        binding.tvAddress4.setText(text4);
                    }
                    break;
                default:
                    // Index 4 and above are inflated with the label number equal to i, e.g. index
                    // 4 gives "拿货地址4", and each view is appended to llAddress.
                    ViewGroup addressItemView = (ViewGroup) inflater.inflate(R.layout.layout_merchant_profile_address_item, null);
                    TextView tvAddress = addressItemView.findViewById(R.id.tvAddress);
                    String text = String.format("拿货地址%d：%s", i, mapAddress.getAddress());
                    tvAddress.setText(text);
                    binding.llAddress.addView(addressItemView);
                    break;
            }
        }
    }
}
