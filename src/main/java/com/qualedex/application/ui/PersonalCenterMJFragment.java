/*
 * Shows the personal center for a logged-in user of type 0, reusing a shared layout in which it
 * hides some blocks and shows its own. initViews wires the toolbar menu and click targets, builds
 * three four-column grids and a banner ad, and observes user info so the header redraws. Each
 * resume refreshes the browse count and the seller info at most once per 30 seconds. Seller info
 * fills the counters, the group-number row and the publish grid. Picking an avatar starts a
 * three-request chain: get an upload endpoint, upload the file, then save the new URL to the
 * account, with each success starting the next request.
 */
package com.qualedex.application.ui;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.WebPageTask;
import com.qualedex.application.http.task.SellerTask.SellerInfoTask;
import com.qualedex.application.http.task.UploadTask.GetUploadUrlTask;
import com.qualedex.application.http.task.UploadTask.UploadImageTask;
import com.qualedex.application.http.task.UserTask.UserModifyAvatarTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ItemsBean;
import com.qualedex.application.model.SellerInfo;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.adapter.MoreAppAdapter;
import com.qualedex.application.ui.base.BasePickImageFragment;
import com.qualedex.application.ui.follow.MyBrowseProductListActivity;
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity;
import com.qualedex.application.ui.follow.MyFollowProductListActivity;
import com.qualedex.application.ui.message.MessageManageActivity;
import com.qualedex.application.ui.setting.PublishMoreActivity;
import com.qualedex.application.ui.setting.SettingActivity;
import com.qualedex.application.ui.user.MySettingActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import app.util.AnalyticsUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.util2.NumberUtils;
import utils.ThreadUtils;

import config.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterMJFragment extends BasePickImageFragment implements View.OnClickListener {

    private UserViewModel userViewModel;

    /**
     * Last seller-info response, null until the first successful load; the copy button does
     * nothing while it is null.
     */
    private SellerInfo sellerInfo;

    /**
     * Time in milliseconds of the last refresh done in onResume; starting at 0 makes the first
     * logged-in resume always refresh.
     */
    private long lastRefreshTime = 0;

    private TitleCenterToolbar toolbar;
    private TextView userNameView;
    private TextView userTypeView;
    private ImageView avatarView;
    private ProgressBar progressBar;
    private TextView followMerchantView;
    private TextView followProductView;
    private TextView bandNumView;
    private TextView browseNumView;
    private ConstraintLayout officialQQLayout;
    private TextView officialQQView;

    private MoreAppAdapter publishAdapter;
    private MoreAppAdapter renlanoAdapter;
    private MoreAppAdapter moreAppAdapter;

    private FrameLayout adContainer;
    /**
     * Set by createBannerAd to the banner that was added to adContainer.
     */
    private UnifiedBannerView bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center_mj;
    }

    @Override
    protected void initViews() {
        toolbar = (TitleCenterToolbar) findView(R.id.toolbar);
        toolbar.setImageTitle(R.mipmap.logo3);
        // The layout's first block and toolbar icons are SellerCenterFragment's: this page shows its own
        // views instead.
        findView(R.id.centerLayout).setVisibility(View.GONE);
        findView(R.id.imageOne).setVisibility(View.GONE);
        findView(R.id.imageThree).setVisibility(View.GONE);
        findView(R.id.legacyLayout).setVisibility(View.VISIBLE);
        // Both menu items start a screen, and the listener returns false for every item; ids not
        // listed do nothing.
        toolbar.inflateMenu(R.menu.menu_my_mj);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_msg:
                        AnalyticsUtils.onEvent(getActivity(), "sellercentermsg");
                        startActivity(new Intent(getActivity(), MessageManageActivity.class));
                        break;
                    case R.id.nav_setting:
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                        break;
                }
                return false;
            }
        });

        // Follow and band counters are filled by loadSellerInfo; the browse counter is filled in
        // onResume from a local database count.
        followProductView = (TextView) findView(R.id.tv_follow_product);
        followMerchantView = (TextView) findView(R.id.tv_follow_merchant);
        bandNumView = (TextView) findView(R.id.tv_band_num);
        browseNumView = (TextView) findView(R.id.tv_browse_num);

        officialQQLayout = (ConstraintLayout) findView(R.id.layoutOfficialQQ);
        officialQQView = (TextView) findView(R.id.tvOfficialQQ);

        avatarView = (ImageView) findView(R.id.iv_headimg);
        userNameView = (TextView) findView(R.id.tv_user_name);
        userTypeView = (TextView) findView(R.id.tv_user_type);
        progressBar = (ProgressBar) findView(R.id.progressBar);

        findView(R.id.btn_myprofile).setOnClickListener(this);
        findView(R.id.iv_headimg).setOnClickListener(this);
        findView(R.id.ll_follow_product).setOnClickListener(this);
        findView(R.id.ll_follow_merchant).setOnClickListener(this);
        findView(R.id.ll_band).setOnClickListener(this);
        findView(R.id.ll_browse).setOnClickListener(this);
        findView(R.id.btn_renlano).setOnClickListener(this);
        findView(R.id.btn_publish).setOnClickListener(this);
        findView(R.id.btnCopyOfficialQQ).setOnClickListener(this);

        RecyclerView recyclerView1, recyclerView2, recyclerView3;
        recyclerView1 = (RecyclerView) findView(R.id.recyclerViewPublish);
        recyclerView2 = (RecyclerView) findView(R.id.recyclerViewRenlano);
        recyclerView3 = (RecyclerView) findView(R.id.recyclerViewMoreApp);

        renlanoAdapter = new MoreAppAdapter(getActivity());
        // Renlano grid entries are fixed here, while the publish grid is filled later from
        // SellerInfo.getItems().
        renlanoAdapter.addItem(new ItemsBean("订单管理", R.mipmap.ic_my_df3, "http://api.example/other/order/order_list.html"));
        renlanoAdapter.addItem(new ItemsBean("导入订单", R.mipmap.ic_my_df4, "http://api.example/other/order/taobao_user.html"));
        renlanoAdapter.addItem(new ItemsBean("发货单", R.mipmap.ic_my_df2, "http://api.example/other/order/dispatch_bill.html"));
        renlanoAdapter.addItem(new ItemsBean("充值提现", R.mipmap.ic_my_df1, "http://api.example/other/order/voucher.html"));
        // Renlano and more-app items open through AppNavigator, while publish items go through
        // openWebPage.
        renlanoAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemsBean itemBean = renlanoAdapter.getItem(position);
                app.merchant.AppNavigator.openUrl(getActivity(), itemBean.getUrl());
            }
        });
        // Nested scrolling is off so the grid moves with the enclosing page instead of scrolling
        // on its own.
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView2.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 4, 8, false));
        recyclerView2.setAdapter(renlanoAdapter);

        publishAdapter = new MoreAppAdapter(getActivity());
        publishAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openWebPage(publishAdapter.getItem(position).getUrl());
            }
        });
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView1.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 4, 8, false));
        recyclerView1.setAdapter(publishAdapter);

        // The more-app list is set once here from MerchantHelper and is not reloaded on refresh.
        moreAppAdapter = new MoreAppAdapter(getContext());
        moreAppAdapter.setList(app.merchant.MerchantHelper.INSTANCE.getItemBeans());
        moreAppAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemsBean item = moreAppAdapter.getItem(position);

                app.merchant.AppNavigator.openUrl(getActivity(), item.getUrl());
            }
        });
        recyclerView3.setHasFixedSize(true);
        recyclerView3.setNestedScrollingEnabled(false);
        recyclerView3.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView3.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 4, 8, false));
        recyclerView3.setAdapter(moreAppAdapter);

        adContainer = (FrameLayout) findView(R.id.adContainerLayout);
        // A local variable holding the same instance that createBannerAd also stores in the field.
        UnifiedBannerView bannerView = createBannerAd();
        // Loading starts only after createBannerAd has placed the view in its container and sized
        // it.
        bannerView.loadAD();

        userViewModel = ad.ServiceLocator.get(UserViewModel.class);
        // Bound to this fragment's lifecycle, so it is removed automatically; a non-null emission
        // redraws the avatar, name and type label.
        userViewModel.getUserInfoData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    showUserInfo();
                }
            }
        });
    }

    private UnifiedBannerView createBannerAd() {
        bannerView = new UnifiedBannerView(getActivity(), AdConfig.POS_ID,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // With no ad to show, the container is hidden so it leaves no empty space.
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                });
        // Banner height follows a 6.4:1 aspect ratio of the screen width
        int width = ThreadUtils.getScreenWidth();
        // For example, a screen width of 1080 px gives 1080 / 6.4 = 168.75, rounded to a banner
        // height of 169 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, Math.round(width / 6.4f));
        adContainer.addView(bannerView, layoutParams);
        return bannerView;
    }

    /**
     * Used by the publish grid and the band and renlano buttons; it opens the page through a
     * WebPageTask rather than AppNavigator.
     */
    private void openWebPage(String url) {
        WebPageTask webPageLauncher = new WebPageTask();
        webPageLauncher.setHttpUrl(url);
        webPageLauncher.open(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out nothing is refreshed and lastRefreshTime is left as it was.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            long time = System.currentTimeMillis();
            // Refresh at most once every 30 seconds
            if (time - lastRefreshTime > 30 * 1000) {
                lastRefreshTime = time;
                // The browse count is read from the local product database on each refresh, not
                // from the seller info.
                browseNumView.setText(String.valueOf(com.qualedex.application.db.ProductDbHelper.getImpl().queryCount()));
                loadSellerInfo();
            }
        }
    }

    @Override
    protected void initData() {
        // Through initFragments this fills the header from the cached user right away, before any
        // user-info emission arrives.
        initFragments();
    }

    protected void initFragments() {
        showUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagePicked(Uri uri, int type) {
        // The URI's path is passed on as the local file path that the upload step reads.
        uploadAvatar(uri.getPath());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_myprofile:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            case R.id.iv_headimg:
                AnalyticsUtils.onEvent(getActivity(), "headportrait");
                // The picker result comes back through onImagePicked, which starts the avatar
                // upload chain.
                pickImage(123, true);
                break;
            case R.id.ll_follow_merchant:
                Intent intent0 = new Intent(getActivity(), MyFollowMerchantListActivity.class);
                startActivity(intent0);
                break;
            case R.id.ll_follow_product:
                Intent intent3 = new Intent(getActivity(), MyFollowProductListActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_band:
                openWebPage("https://api.example/android/User/AuthList");
                break;
            case R.id.ll_browse:
                Intent intent1 = new Intent(getActivity(), MyBrowseProductListActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_renlano:
                openWebPage("https://api.example/android/Order/OrderList");
                break;
            case R.id.btn_publish:
                Intent intent2 = new Intent(getActivity(), PublishMoreActivity.class);
                startActivity(intent2);
                break;
            case R.id.btnCopyOfficialQQ:
                // Before the first seller-info load succeeds, the click is ignored and no toast is
                // shown.
                if (sellerInfo != null) {
                    ThreadUtils.copyToClipboard(sellerInfo.getQq_qun_num());
                    showToast(R.string.copy_to_clip);
                }
                break;
        }
    }

    private void loadSellerInfo() {
        BaseTask<SellerInfo> request = new SellerInfoTask();
        request.setCallback(new ApiCallback<SellerInfo>() {
            @Override
            public void onSuccess(SellerInfo entity) {
                // Stored so the copy button can read the group number later.
                sellerInfo = entity;
                progressBar.setVisibility(View.GONE);
                followMerchantView.setText(entity.getFollowing_supplier_num() + "");
                followProductView.setText(entity.getFollowing_product_num() + "");
                bandNumView.setText(entity.getOauth_shop_num() + "");

                // An empty group number hides the whole row; otherwise the number is put into the
                // formatted string resource.
                if (NumberUtils.isEmpty(entity.getQq_qun_num())) {
                    officialQQLayout.setVisibility(View.GONE);
                } else {
                    officialQQLayout.setVisibility(View.VISIBLE);
                    officialQQView.setText(getString(R.string.official_buyer_group_qq, entity.getQq_qun_num()));
                }

                // When items is null the publish grid keeps whatever list it already had.
                if (entity.getItems() == null) {
                    return;
                }

                publishAdapter.setList(entity.getItems());
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown on start and dismissed in onFinish, so a failure both dismisses
                // it and shows the error text.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                showToastMessage(errorMsg);
            }
        });
        request.execute(this);
    }

    /**
     * First step of the avatar chain: it fetches the upload endpoint, and on success hands that
     * endpoint and the file path to uploadAvatarImage. onFinish does not dismiss the loading
     * indicator here, so it stays up into the next step; only a failure dismisses it and shows the
     * message.
     */
    private void uploadAvatar(String filePath) {
        BaseTask<String> request = new GetUploadUrlTask();
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                // filePath is captured from the enclosing call, so the same file goes on to the
                // upload step.
                uploadAvatarImage(entity, filePath);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                showToastMessage(errorMsg);
            }
        });
        request.execute(this);
    }

    /**
     * Second step: it uploads the file to the endpoint from the first step and parses the reply as
     * JSON. Only an error value of 0 moves on to updateAvatarUrl; any other value dismisses
     * loading and shows a fixed failure message.
     */
    private void uploadAvatarImage(String uploadApi, String filePath) {
        BaseTask<String> request = new UploadImageTask(uploadApi, filePath);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    JSONObject json = new JSONObject(entity);
                    // optInt returns 0 when the key is absent, so a reply without an error field
                    // is handled the same as error 0.
                    int code = json.optInt("error");
                    if (code == 0) {
                        // img becomes the local user's avatar, which showAvatar later loads, and
                        // url is what the third step sends to the server.
                        String avatarUrl = json.optString("img");
                        String url = json.optString("url");
                        // The local user is updated here, before the server confirms the change in
                        // updateAvatarUrl.
                        K3Application.getInstance().getUserManager().getUser().setAvatar(avatarUrl);
                        updateAvatarUrl(url);
                    } else {
                        dismissLoadingDialog();
                        showToastMessage("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // An upload failure dismisses the loading indicator that the earlier steps left
                // showing.
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    /**
     * Last step of the chain: it saves the uploaded URL to the account. On success it shows a
     * fixed success message and reloads the avatar from the local user, which was updated in the
     * upload step. onFinish dismisses the loading indicator that has stayed up since the first
     * step.
     */
    private void updateAvatarUrl(String url) {
        BaseTask<String> request = new UserModifyAvatarTask(url);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                showToastMessage("头像修改成功");
                showAvatar();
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
            public void onFailure(int errorCode, String errorMsg) {
                showToastMessage(errorMsg);
            }
        });
        request.execute(this);
    }

    /**
     * Redraws only the avatar from the cached user, falling back to the default drawable; nothing
     * is drawn when there is no user.
     */
    private void showAvatar() {
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null) {
            ImageLoader.loadImage(getActivity(), avatarView, user.getAvatar(), R.drawable.default_avatar);
        }
    }

    /**
     * Fills the avatar, name and type label from the cached user; nothing changes when there is no
     * user.
     */
    private void showUserInfo() {
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null) {
            ImageLoader.loadImage(getActivity(), avatarView, user.getAvatar(), R.drawable.default_avatar);
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(user.getUsername());
            // A fixed label rather than one derived from user.getType(), because
            // PersonalCenterFragment shows this page only for type 0 users.
            userTypeView.setText("网销卖家");
        }
    }
}
