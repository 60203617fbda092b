/*
 * Shows a merchant's personal-center page. It includes a header with the profile, tags, contact
 * details and counts from the server, buttons that open activities or web pages, an
 * identity-status panel, a service-fee notice, document-expiry dialogs and a banner ad. While
 * logged in, onResume refreshes the online state and the supplier info at most once every 30
 * seconds, and any non-null value from the shared UserViewModel's user-info data also reloads the
 * supplier info. Each request reports through an ApiCallback whose onStart shows a loading dialog,
 * and bindOnlineState and bindSupplierInfo write the results into views. Tapping the logo starts a
 * chain: pick an image, get an upload URL, upload the file, submit the new avatar, reload it.
 * initViews must run before any callback, because the callbacks write to the view fields it
 * assigns.
 */
package com.qualedex.application.ui;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.qualedex.application.http.task.UserTask.UserModifyAvatarTask;
import com.qualedex.application.http.task.UploadTask.UploadImageTask;
import com.qualedex.application.http.task.UploadTask.GetUploadUrlTask;
import com.qualedex.application.http.task.CommonTask.GetOnlineInfoTask;
import com.qualedex.application.http.task.SupplierTask.SupplierInfoTask;
import com.qualedex.application.http.task.UserTask.UserInfoTask;
import com.qualedex.application.http.task.WebPageTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.OnlineInfo;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BasePickImageFragment;
import com.qualedex.application.ui.dialog.ActionSheetDialog;
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity;
import com.qualedex.application.ui.follow.MyFollowProductListActivity;
import com.qualedex.application.ui.merchant.MerchantProfileActivity;
import com.qualedex.application.ui.setting.SettingActivity;
import com.qualedex.application.ui.user.BindMobileActivity;
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity;
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthActivity;
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthAllActivity;
import com.qualedex.application.ui.user.MerchantUpdateLicenseIdentityAuthActivity;
import com.qualedex.application.ui.user.MyProfileActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import app.util.AnalyticsUtils;
import ui.topsnackbar.ImageLoader;
import app.util.LinkTextBuilder;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import dialog.DialogHelper;

import app.util2.DateUtils;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util2.AppPreferences;
import utils.ThreadUtils;


import log.Logger;

import config.AdConfig;

import app.merchant.AppNavigator;
import app.merchant.MerchantHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterCJFragment extends BasePickImageFragment implements View.OnClickListener {

    private TitleCenterToolbar titleToolbar;
    private ImageView logoImage;
    private ImageView levelImage;
    private TextView merchantNameView;
    private TagCloudView tagCloudView;
    /**
     * The last supplier info bound by bindSupplierInfo. It is null until the first successful
     * load, and the official-group copy button does nothing while it is null.
     */
    private SupplierInfo supplierInfo;
    private TextView merchantPhoneView;
    private TextView merchantQqView;
    private TextView merchantAddressView;
    private LinearLayout headerLayout;
    private TextView renlanoNumView;
    private TextView productNumView;
    private TextView activeNumView;
    private TextView followNumView;
    private TextView bindMobileButton;
    private TextView sourceManageButton;
    private ConstraintLayout officialQqLayout;
    private TextView officialQqView;
    private LinearLayout noIdentityLayout;
    private TextView identityTitleView;
    private LinearLayout serviceFeeLayout;
    private TextView serviceFeeView;
    private LinearLayout functionLayout;
    private Button sureButton;

    private UnifiedBannerView adBannerView;
    private FrameLayout adContainer;
    /**
     * Wall-clock millis of the last refresh started in onResume. Starting at 0 lets the first
     * resume after creation refresh at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Shared view model taken from the service locator. Its user-info data triggers supplier
     * reloads from outside this fragment.
     */
    private UserViewModel userViewModel;

    @Override
    protected void initData() {
    }

    /**
     * Not an override and empty, so nothing in this class calls it.
     */
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        titleToolbar = findView(R.id.toolbar);
        titleToolbar.setImageTitle(R.mipmap.logo3);
        // The layout's first block and toolbar icons are UserCenterFragment's: this page shows its own
        // views instead.
        findView(R.id.centerLayout).setVisibility(View.GONE);
        findView(R.id.imageView3).setVisibility(View.GONE);
        findView(R.id.imageView4).setVisibility(View.GONE);
        // The merchant-specific views used below all live inside this block, so it must be visible
        // for anything bound later to show.
        findView(R.id.legacyLayout).setVisibility(View.VISIBLE);

        logoImage = findView(R.id.iv_merchant_logo);
        levelImage = findView(R.id.rb_merchant_level);
        merchantNameView = findView(R.id.tv_merchant_name);
        tagCloudView = findView(R.id.tg_list);
        merchantPhoneView = findView(R.id.tv_merchant_phone);
        merchantQqView = findView(R.id.tv_merchant_qq);
        merchantAddressView = findView(R.id.tv_merchant_address);
        headerLayout = findView(R.id.layoutHeader);
        officialQqLayout = findView(R.id.layoutOfficialQQ);
        officialQqView = findView(R.id.tvOfficialQQ);

        // The profile row and the logo both get this fragment as listener. onClick tells them
        // apart by id, so the logo opens the image picker rather than the profile.
        findView(R.id.ll_profile).setOnClickListener(this);
        findView(R.id.iv_merchant_logo).setOnClickListener(this);

        findView(R.id.btn_home).setOnClickListener(this);
        findView(R.id.btn_product).setOnClickListener(this);
        findView(R.id.btn_order_adv).setOnClickListener(this);
        findView(R.id.btn_setting_adv).setOnClickListener(this);
        findView(R.id.btn_coupon).setOnClickListener(this);
        findView(R.id.btn_follow).setOnClickListener(this);
        findView(R.id.btn_active_manage).setOnClickListener(this);

        renlanoNumView = findView(R.id.tv_renlano_num);
        productNumView = findView(R.id.tv_publish_product_num);
        activeNumView = findView(R.id.tv_active_num);
        followNumView = findView(R.id.tv_follow_num);
        bindMobileButton = findView(R.id.btn_bandmobile);
        sourceManageButton = findView(R.id.btnSourceManage);

        findView(R.id.layout_renlano).setOnClickListener(this);
        findView(R.id.layout_active).setOnClickListener(this);
        findView(R.id.layout_publish_product).setOnClickListener(this);
        findView(R.id.layout_follow).setOnClickListener(this);
        // The same view is also hidden or shown per supplier in bindSupplierInfo, so its listener
        // is set once here.
        sourceManageButton.setOnClickListener(this);

        findView(R.id.btn_modify_password).setOnClickListener(this);
        findView(R.id.btn_bandmobile).setOnClickListener(this);
        findView(R.id.btn_myprofile).setOnClickListener(this);
        findView(R.id.btn_setting).setOnClickListener(this);
        findView(R.id.btn_message).setOnClickListener(this);
        findView(R.id.btnCopyOfficialQQ).setOnClickListener(this);
        findView(R.id.btnRestManage).setOnClickListener(this);

        noIdentityLayout = findView(R.id.noIdentityLayout);
        identityTitleView = findView(R.id.tvIdentityTitle);
        functionLayout = findView(R.id.functionLayout);
        sureButton = findView(R.id.btn_sure);
        serviceFeeLayout = findView(R.id.serviceFeeLayout);
        // Hidden from the start and shown only by bindSupplierInfo when the server asks for a
        // service-fee reminder.
        serviceFeeLayout.setVisibility(View.GONE);

        serviceFeeView = findView(R.id.tvServiceFee);

        adContainer = findView(R.id.adContainerLayout);
        // adContainer must be assigned before this call, because createBannerAd adds the banner to
        // it and the no-ad callback hides it.
        createBannerAd().loadAD();

        userViewModel = ad.ServiceLocator.get(UserViewModel.class);
        // Observing with the fragment as lifecycle owner ties updates to its lifecycle. A null
        // value is ignored, and any non-null value refetches supplier info rather than binding the
        // value itself.
        userViewModel.getUserInfoData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    loadSupplierInfo();
                }
            }
        });
    }

    /**
     * Maps a server code onto the identity panels. 0 shows the normal function grid. 1 and 2 show
     * the identity panel with the message and contacts. 3 leaves the panels as they are and shows
     * a one-button dialog. Any other code changes nothing.
     */
    private void bindOnlineState(int code, String msg, String qq, String mobile) {
        switch (code) {
            case 0:
                noIdentityLayout.setVisibility(View.GONE);
                functionLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                noIdentityLayout.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.GONE);
                // The panel text is the server message as given, so its wording comes from the
                // response, not from resources.
                identityTitleView.setText(msg);

                ((TextView) findView(R.id.tv_qq)).setText("QQ：" + qq);
                ((TextView) findView(R.id.tv_phone)).setText("联系电话：" + mobile);

                // The copy listeners are replaced on each call and capture this call's qq and
                // mobile, so they always copy the latest values.
                findView(R.id.btnCopyQQ).setOnClickListener(view -> {
                    copyQq(qq, view);
                });

                findView(R.id.btnCopyPhone).setOnClickListener(view -> {
                    copyPhone(mobile, view);
                });

                // Code 2 turns the button into an upload action that opens identity
                // authentication. Code 1 turns it into a refresh that reloads the user and reveals
                // the function grid once the user is certified.
                if (code == 2) {
                    sureButton.setText(R.string.upload_profile);
                    sureButton.setOnClickListener(view -> {
                        goUploadIdentity(view);
                    });
                } else {
                    sureButton.setText(R.string.refresh);
                    sureButton.setOnClickListener(view -> {
                        onRefreshClick(view);
                    });
                }
                break;
            case 3:
                // The null listener means the dialog's button only closes it.
                DialogHelper.newSingleButtonDialog(getActivity(), "提示", msg, R.string.ensure, null).show();
                break;
        }
    }

    /**
     * Reads the avatar from the in-memory user. uploadAvatar sets it to the uploaded "img" URL
     * before submitAvatar succeeds and calls this.
     */
    private void loadUserAvatar() {
        User user = K3Application.getInstance().getUserManager().getUser();
        ImageLoader.loadImage(getActivity(), logoImage, user.getAvatar());
    }

    private void bindSupplierInfo(SupplierInfo d) {
        // Stored app-wide as well as locally, so other screens that read the user manager see the
        // same supplier info.
        K3Application.getInstance().getUserManager().supplierInfo = d;
        supplierInfo = d;

        // When is_supply is 0, the stop-sale background and one fixed tag replace the server's tag
        // list. Any other value shows the normal background and the server tags.
        if (d.getIs_supply() == 0) {
            headerLayout.setBackgroundResource(R.mipmap.bg_stop_sale);

            List<String> myMerchantList = new ArrayList<>();
            myMerchantList.add("暂停供货");
            tagCloudView.setMyMerchantTagList(myMerchantList);
        } else {
            headerLayout.setBackgroundResource(R.mipmap.bg_cj);
            tagCloudView.setMyMerchantTagList(d.getList_tags());
        }

        // The source-management button is hidden only when is_inside equals 2. Every other value
        // shows it.
        if (d.getIs_inside() != 2) {
            sourceManageButton.setVisibility(View.VISIBLE);
        } else {
            sourceManageButton.setVisibility(View.GONE);
        }
        // The logo falls back to the default image while loading or when the avatar is missing.
        // The level badge has no fallback.
        ImageLoader.loadImage(getActivity(), logoImage, d.getAvatar(), R.mipmap.global_default);
        ImageLoader.loadImage(getActivity(), levelImage, d.getLevel_pic());
        merchantNameView.setText(d.getTitle());
        merchantPhoneView.setText("电话：" + d.getPhone());
        merchantQqView.setText("QQ：" + d.getQq());
        merchantAddressView.setText("地址：" + d.getAddress());
        // The official group row appears only when the group number is non-empty, and its text is
        // the resource template filled with that number.
        if (NumberUtils.isEmpty(d.getQq_qun_num())) {
            officialQqLayout.setVisibility(View.GONE);
        } else {
            officialQqLayout.setVisibility(View.VISIBLE);
            officialQqView.setText(getString(R.string.official_merchant_group_qq, d.getQq_qun_num()));
        }

        // A count equal to the string "0" shows "--", and any other string shows as sent. For
        // example, "0" displays as "--" and "12" as "12".
        if (TextUtils.equals(d.getRenlanoNum(), "0")) {
            renlanoNumView.setText("--");
        } else {
            renlanoNumView.setText(d.getRenlanoNum());
        }
        if (TextUtils.equals(d.getProductNum(), "0")) {
            productNumView.setText("--");
        } else {
            productNumView.setText(d.getProductNum());
        }
        if (TextUtils.equals(d.getSellerNum(), "0")) {
            activeNumView.setText("--");
        } else {
            activeNumView.setText(d.getSellerNum());
        }
        if (TextUtils.equals(d.getFollowNum(), "0")) {
            followNumView.setText("--");
        } else {
            followNumView.setText(d.getFollowNum());
        }

        // Passes the read-only flag to the user manager, where other code reads it.
        K3Application.getInstance().getUserManager().setAddressReadonly(d.isAddress_is_readonly());

        final User user = K3Application.getInstance().getUserManager().getUser();
        if (user.isMobileVerified()) {
            bindMobileButton.setText("换绑手机");
        } else {
            bindMobileButton.setText("绑定手机");
        }

        // 需要提醒服务费时显示
        if (d.isService_fee_reminder()) {
            noIdentityLayout.setVisibility(View.GONE);
            functionLayout.setVisibility(View.GONE);
            serviceFeeLayout.setVisibility(View.VISIBLE);

            LinkTextBuilder.with(serviceFeeView)
                    .append(getString(R.string.service_fee_reminder1))
                    .append(getString(R.string.service_fee_reminder3, d.getNeed_service_fee()))
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                    .setBold()
                    .append("\n")
                    .append(getString(R.string.service_fee_reminder2))
                    .create();
        }

        // Both documents at 2 give one combined dialog. Otherwise, both non-zero gives the other
        // combined dialog: for example, identity 1 with licence 2 lands here. Only when exactly
        // one is non-zero does the per-document check below run. The combined dialogs have no
        // daily limit and appear on every bind.
        if (d.getId_card_is_expired() == 2
                && d.getLicense_is_expired() == 2) {
            DialogHelper.newConfirmDialogRes(
                    getActivity(),
                    R.string.tips,
                    R.string.both_expiring_tips,
                    R.string.go_upload,
                    this::goUploadBothExpired,
                    R.string.cancel,
                    null).show();

        } else if (d.getId_card_is_expired() != 0
                && d.getLicense_is_expired() != 0) {
            DialogHelper.newConfirmDialogRes(
                    getActivity(),
                    R.string.tips,
                    R.string.both_invalid_tips,
                    R.string.go_upload,
                    this::goUploadBothInvalid,
                    R.string.cancel,
                    null).show();

        } else {

            if (d.getId_card_is_expired() != 0) {
                // The key holds the user id, and the value is today's date formatted yyyy-MM-dd.
                // Writing it before the dialog shows limits this reminder to once per user per
                // calendar day on this device.
                String time = AppPreferences.getString("card_is_expired_tips" + user.getUser_id(), "");
                String currentTime = DateUtils.formatNow("yyyy-MM-dd");
                if (!time.equals(currentTime)) {
                    AppPreferences.putString("card_is_expired_tips" + user.getUser_id(), currentTime);

                    // A value of 1 picks the expiring-soon text. Any other non-zero value picks
                    // the invalid text.
                    int resId = (d.getId_card_is_expired() == 1) ? R.string.identity_expiring_soon_tips : R.string.identity_invalid_tips;
                    DialogHelper.newConfirmDialogRes(
                            getActivity(),
                            R.string.tips,
                            resId,
                            R.string.go_upload,
                            this::goUploadIdentityExpired,
                            R.string.cancel,
                            null).show();
                }
            }

            if (d.getLicense_is_expired() != 0) {
                // Same once-per-day rule as the identity reminder, but under a separate key, so
                // both can appear on the same day.
                String time = AppPreferences.getString("license_is_expired" + user.getUser_id(), "");
                String currentTime = DateUtils.formatNow("yyyy-MM-dd");
                if (!time.equals(currentTime)) {
                    AppPreferences.putString("license_is_expired" + user.getUser_id(), currentTime);

                    int resId = (d.getLicense_is_expired() == 1) ? R.string.license_expiring_soon_tips : R.string.license_invalid_tips;
                    DialogHelper.newConfirmDialogRes(
                            getActivity(),
                            R.string.tips,
                            resId,
                            R.string.go_upload,
                            this::goUploadLicense,
                            R.string.cancel,
                            null).show();
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center_cj;
    }

    /**
     * Only forwards to the superclass, where the image-pick result is presumably handled, since
     * onImagePicked is what this class receives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every click registered in initViews by view id. Ids not listed fall to default
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_profile: {
                Intent intent = new Intent(getActivity(),
                        MerchantProfileActivity.class);
                // The profile screen receives the logged-in user's id under the extra "id".
                intent.putExtra("id", K3Application.getInstance().getUserManager().getUser().getUser_id());
                getActivity().startActivity(intent);
            }
            break;
            case R.id.btn_modify_password:
                AppNavigator.openPasswordModify(getActivity());
                break;
            case R.id.btn_bandmobile:
                startActivity(new Intent(getActivity(), BindMobileActivity.class));
                break;
            case R.id.btn_myprofile:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.btn_message:
                AppNavigator.openMessages(getActivity());
                break;
            case R.id.iv_merchant_logo:
                AnalyticsUtils.onEvent(getActivity(), "headportrait");
                // Request code 123 comes back through onImagePicked, which starts the upload chain
                // whatever the code.
                pickImage(123, true);
                break;
            case R.id.btn_home: {
                User user = K3Application.getInstance().getUserManager().getUser();
                AppNavigator.openMerchantDetailById(getActivity(), user.getUser_id());
            }
            break;
            case R.id.btn_product:
                // Same web page as the published-product count row below, so two entry points lead
                // to one list.
                openWebPage("https://api.example/android/User/ProductList");
                break;
            case R.id.btn_coupon:
                openWebPage("https://api.example/android/supplier/Coupon");
                break;
            case R.id.btn_follow: {
                // The action sheet's two items open the followed-merchant list and the
                // saved-product list. The position argument is not used.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("请选择商家还是产品");
                dialog.addItem("关注的商家", position -> startActivity(new Intent(getActivity(), MyFollowMerchantListActivity.class)));
                dialog.addItem("收藏的产品", position -> startActivity(new Intent(getActivity(), MyFollowProductListActivity.class)));
                dialog.show();
            }
            break;
            case R.id.btn_active_manage:
                openWebPage("https://api.example/android/Advert/Activity");
                break;
            case R.id.layout_renlano:
                openWebPage("https://api.example/android/User/OrderNotice");
                break;
            case R.id.layout_active:
                openWebPage("https://api.example/android/User/ActiveSellerV2");
                break;
            case R.id.layout_publish_product:
                openWebPage("https://api.example/android/User/ProductList");
                break;
            case R.id.btn_order_adv:
                openWebPage("https://api.example/android/Advert/Order");
                break;
            case R.id.btn_setting_adv:
                openWebPage("https://api.example/android/Advert/ItemList");
                break;
            // Registered as clickable but has no action.
            case R.id.layout_follow:
                break;

            case R.id.btnCopyOfficialQQ:
                // Copied to a local before the null check. Nothing is copied until a supplier load
                // has succeeded.
                SupplierInfo info = supplierInfo;
                if (info != null) {
                    ThreadUtils.copyToClipboard(info.getQq_qun_num());
                    showToastMessage("已复制到剪贴板");
                }
                break;

            case R.id.btnSourceManage:
                // These two rows open pages through AppNavigator directly, not through the
                // WebPageTask helper used above.
                AppNavigator.openWebPage(getActivity(), "http://api.example/android/Wuliao/alipay_card");
                break;
            case R.id.btnRestManage:
                AppNavigator.openWebPage(getActivity(), "http://api.example/android/User/supplier_holiday");
                break;
            default:
                break;
        }
    }

    /**
     * Opens a URL by building a WebPageTask, setting the URL and launching it against the current
     * activity.
     */
    private void openWebPage(String url) {
        WebPageTask launcher = new WebPageTask();
        launcher.setHttpUrl(url);
        launcher.open(getActivity());
    }

    /**
     * Builds the banner, adds it to adContainer sized to the screen width, and returns it so the
     * caller can start loading. All callbacks only log, except onNoAD, which hides the whole
     * container.
     */
    private UnifiedBannerView createBannerAd() {
        adBannerView = new UnifiedBannerView(getActivity(), AdConfig.BANNER_POS_ID, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                Logger.debug(TAG, "onADReceive");
            }

            @Override
            public void onADExposure() {
                Logger.debug(TAG, "onADExposure");
            }

            @Override
            public void onADClosed() {
                Logger.debug(TAG, "onADClosed");
            }

            @Override
            public void onADClicked() {
                Logger.debug(TAG, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.debug(TAG, "onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug(TAG, "onNoAD");
                // Hiding the container collapses the reserved space when no ad is served.
                adContainer.setVisibility(View.GONE);
            }
        });

        int width = ThreadUtils.getScreenWidth();
        // The height is the width divided by 6.4. For example, a 1080-pixel-wide screen gives
        // 168.75, which the next line rounds to 169.
        float height = width / 6.4f; // 6.4 is ratio of width and height

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, Math.round(height));
        adContainer.addView(adBannerView, params);
        return adBannerView;
    }

    /**
     * Refreshes only when logged in and more than 30 000 ms have passed since the last refresh.
     * The timestamp is updated before the requests start, so a quick return to the page does not
     * repeat them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRefreshTime > 30 * 1000) {
                lastRefreshTime = currentTime;

                User user = K3Application.getInstance().getUserManager().getUser();
                // A missing user is treated like an uncertified one and triggers the online-state
                // check.
                boolean needCheck = user == null || !user.isCertifiedState();
                if (needCheck) {
                    loadOnlineInfo();
                } else {
                    noIdentityLayout.setVisibility(View.GONE);
                    functionLayout.setVisibility(View.VISIBLE);

                    // Certified users get the function grid at once, and only the MerchantHelper
                    // feature flag makes them check online state as well.
                    if (MerchantHelper.INSTANCE.isFeatureA()) {
                        loadOnlineInfo();
                    }
                }

                // Supplier info reloads on every refresh, whichever branch ran above.
                loadSupplierInfo();
            }
        }
    }

    @Override
    public void onImagePicked(Uri data, int requestCode) {
        // The URI's path is used as a file path for the upload.
        String imagePath = data.getPath();
        uploadImage(imagePath);
    }

    /**
     * First step of the avatar chain. The loading dialog stays open on success because the next
     * task takes over, and it is closed only on failure.
     */
    private void uploadImage(String imagePath) {
        BaseTask<String> request = new GetUploadUrlTask();
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String url) {
                // The URL from the server becomes uploadAvatar's first argument and the picked
                // file path its second.
                uploadAvatar(url, imagePath);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoadingDialog();
                showToastMessage(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    /**
     * 获取在线状态
     */
    private void loadOnlineInfo() {
        BaseTask<OnlineInfo> request = new GetOnlineInfoTask();
        request.setCallback(new ApiCallback<OnlineInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(OnlineInfo d) {
                // Any success response means state 0, whatever the payload holds.
                bindOnlineState(0, null, null, null);
            }

            // Failure bodies carry the state. For example, {"code":2,"msg":"…","data":{…}} becomes
            // bindOnlineState(2, msg, qq, mobile). Nothing is bound when data does not parse into
            // an OnlineInfo.
            @Override
            public void onFailureResponseBody(int statusCode, String body) {
                super.onFailureResponseBody(statusCode, body);
                try {
                    JSONObject object = new JSONObject(body);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");

                    String dataString = object.optString("data");
                    OnlineInfo info = JsonUtils.fromJson(dataString, OnlineInfo.class);
                    if (info != null) {
                        bindOnlineState(code, msg, info.getQq(), info.getMobile());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Left empty, so plain failures change no view and show no message.
            @Override
            public void onFailure(int statusCode, String errorResponse) {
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
     * 获取商家信息
     */
    private void loadSupplierInfo() {
        BaseTask<SupplierInfo> request = new SupplierInfoTask();
        request.setCallback(new ApiCallback<SupplierInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(SupplierInfo d) {
                // A null payload leaves every view and the stored supplier info unchanged.
                if (d == null) {
                    return;
                }
                bindSupplierInfo(d);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                showToastMessage(errorMessage);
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
     * 更新用户头像：url为上传头像后返回的地址
     */
    private void submitAvatar(String url) {
        // Sends the submitted URL to the server. On success, it shows a toast and reloads the
        // avatar from the in-memory user.
        BaseTask<String> request = new UserModifyAvatarTask(url);
        request.setCallback(new ApiCallback<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String data) {
                showToastMessage("头像修改成功");
                loadUserAvatar();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                showToastMessage(errorMessage);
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
     * Called from the refresh button. It replaces the stored user and shows the function grid only
     * if the new user is certified. Failures are ignored.
     */
    private void loadUserInfo() {
        BaseTask<User> request = new UserInfoTask();
        request.setCallback(new ApiCallback<User>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(User d) {
                K3Application.getInstance().getUserManager().setUser(d);
                if (d.isCertifiedState()) {
                    noIdentityLayout.setVisibility(View.GONE);
                    functionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog closes 2000 ms after the request ends, not immediately.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                }, 2000);
            }
        });
        request.execute(this);
    }

    /**
     * Posts the file at filePath to the upload URL passed as imagePath. It then reads the JSON
     * reply's error field, which defaults to 0 when absent.
     */
    private void uploadAvatar(String imagePath, String filePath) {
        BaseTask<String> request = new UploadImageTask(imagePath, filePath);
        request.setCallback(new ApiCallback<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    int error = object.optInt("error", 0);
                    if (error == 0) {
                        // "img" becomes the in-memory avatar shown by loadUserAvatar, while "url"
                        // is what the server is told to store.
                        String avatarUrl = object.optString("img");
                        String smallAvatarUrl = object.optString("url");
                        K3Application.getInstance().getUserManager().getUser().setAvatar(avatarUrl);

                        submitAvatar(smallAvatarUrl);
                    } else {
                        // The dialog is closed here and in onFailure. On success, submitAvatar's
                        // onFinish closes it. When the body is not JSON, nothing here closes it.
                        dismissLoadingDialog();
                        showToastMessage("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                dismissLoadingDialog();
                showToastMessage(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    /**
     * Copies the given number and shows a toast. The clicked view is not used.
     */
    private void copyQq(String qq, View view) {
        ThreadUtils.copyToClipboard(qq);
        showToast(R.string.copy_to_clip);
    }

    private void copyPhone(String phone, View view) {
        ThreadUtils.copyToClipboard(phone);
        showToast(R.string.copy_to_clip);
    }

    /**
     * Linked to code 2 in bindOnlineState and opens first-time identity authentication.
     */
    private void goUploadIdentity(View view) {
        startActivity(new Intent(getActivity(), MerchantIdentityAuthActivity.class));
    }

    private void onRefreshClick(View view) {
        loadUserInfo();
    }

    /**
     * Both combined-dialog actions open the same screen that updates all documents.
     */
    private void goUploadBothExpired(View view) {
        startActivity(new Intent(getActivity(), MerchantUpdateIdentityAuthAllActivity.class));
    }

    private void goUploadBothInvalid(View view) {
        startActivity(new Intent(getActivity(), MerchantUpdateIdentityAuthAllActivity.class));
    }

    /**
     * Opens the screen for updating only the identity document.
     */
    private void goUploadIdentityExpired(View view) {
        startActivity(new Intent(getActivity(), MerchantUpdateIdentityAuthActivity.class));
    }

    /**
     * Opens the screen for updating only the licence.
     */
    private void goUploadLicense(View view) {
        startActivity(new Intent(getActivity(), MerchantUpdateLicenseIdentityAuthActivity.class));
    }
}
