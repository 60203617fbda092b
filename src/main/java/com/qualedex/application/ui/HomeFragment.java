/*
 * Builds the home screen: a header made of a banner carousel, an image-ad carousel, a
 * function-icon grid, hot keywords and recommended products, placed above a child product-list
 * fragment. markLazyPending adds the child fragment and starts every load. refreshAll repeats the
 * loads except the native ad, then resets the child list. Each load runs a BaseTask whose
 * ApiCallback fills or hides its section through bindings and adapters created in initViews, so
 * initViews must have run before any callback fires. The native ad shares the banner adapter's
 * list: an Advertisement with an empty picture at index 0 marks the slot where instantiateItem
 * puts the ad view.
 */
package com.qualedex.application.ui;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.http.task.CommonTask.AdvertListTask;
import com.qualedex.application.http.task.CommonTask.AdvertisementTask;
import com.qualedex.application.http.task.SearchTask.HomeIcoItems;
import com.qualedex.application.http.task.SearchTask.SearchKeywordTask;
import com.qualedex.application.http.task.ProductTask.ProductFollowTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;
import com.qualedex.application.http.task.CommonTask.UtilsScannerTask;
import com.qualedex.application.http.task.WebPageTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.king.zxing.CameraScan;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentHomeBinding;
import com.qualedex.application.databinding.LayoutHomeBannerAdvBinding;
import com.qualedex.application.databinding.LayoutHomeBannerBinding;
import com.qualedex.application.databinding.LayoutHomeFunctionBinding;
import com.qualedex.application.databinding.LayoutHomeKeywordBinding;
import com.qualedex.application.databinding.LayoutHomeRecommendProductBinding;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Advertisement;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.IcoItems;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.UtilsScanner;
import com.qualedex.application.ui.adapter.UltraPagerProductAdvAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseBindingFragment;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.express.ExpressListActivity;
import com.qualedex.application.ui.product.HomeProductListFragment;
import com.qualedex.application.ui.qrcode.QRCodeScanActivity;
import com.qualedex.application.ui.search.SearchCameraActivity;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.view.ProductRecommendView;
import com.qualedex.application.view.KeywordTagGridView;
import com.qualedex.application.view.TagGridView;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import launcher.ActivityResultCallback;
import launcher.EventManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import config.AdConfig;

import app.merchant.AppNavigator;
import app.merchant.MerchantHelper;

import log.Logger;

/**
 * Section bindings, pagers and adapters are kept as fields because the asynchronous load callbacks
 * and lifecycle methods reach them long after initViews returns.
 */
public class HomeFragment extends BaseBindingFragment<FragmentHomeBinding> {

    /**
     * Created in initBeforeViews and used by the scan button to start the scanner and get its
     * result back through an ActivityResultCallback.
     */
    private EventManager activityLauncher;
    /**
     * The five section bindings are bound in initViews to child layouts of toolbarHeaderContainer;
     * every load callback writes into them.
     */
    private LayoutHomeFunctionBinding functionBinding;
    private LayoutHomeKeywordBinding keywordBinding;
    private LayoutHomeBannerBinding bannerBinding;
    private LayoutHomeBannerAdvBinding bannerAdvBinding;
    private LayoutHomeRecommendProductBinding recommendBinding;

    private UltraPagerView bannerPager;
    private UltraPagerView bannerAdvPager;
    /**
     * The inner adapter reads nativeExpressAD and nativeExpressADView from this fragment, and the
     * ad callbacks edit its list directly.
     */
    private BannerPagerAdapter bannerAdapter;
    private UltraPagerProductAdvAdapter productAdvAdapter;
    private TagGridView functionGrid;
    private KeywordTagGridView keywordGrid;
    private ProductRecommendView recommendView;
    /**
     * Set in markLazyPending; refreshAll calls resetAndLoad on it, so it must exist before any
     * refresh runs.
     */
    private HomeProductListFragment productListFragment;

    private ProductViewModel productViewModel;

    /**
     * Only the product id is passed on; the detail screen loads the rest itself.
     */
    private void openProduct(Product product) {
        AppNavigator.openProductDetail(getActivity(), product.getId());
    }

    /**
     * Not-logged-in users are sent to login and nothing is toggled; islog is passed unchanged to
     * toggleFollow, where true skips the recommend view refresh.
     */
    private void onProductFollow(Product product, boolean islog) {
        if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
            toggleFollow(product, islog);
        } else {
            AppNavigator.openLogin(getActivity());
        }
    }


    /**
     * Ad loader built in loadNativeAd; the banner code treats it and the view below both being
     * non-null as "an ad is available".
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The loaded ad view; it is placed inside a banner page and may be moved between page frames
     * as pages are rebuilt.
     */
    private NativeExpressADView nativeExpressADView;


    /**
     * Nulling the field after destroy makes later checks in loadAdvertisements and instantiateItem
     * treat the ad as gone; calling this twice is harmless because of the null check.
     */
    private void destroyNativeAd() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    /**
     * 加载轮播广告数据
     */
    private void loadAdvertisements() {
        BaseTask<List<Advertisement>> request = new AdvertisementTask(1);
        request.setCallback(new ApiCallback<List<Advertisement>>() {
            @Override
            public void onSuccess(List<Advertisement> o) {
                // A null or empty list hides the whole banner section instead of showing an empty
                // pager.
                if (o != null && o.size() > 0) {
                    // 添加广告位
                    if (nativeExpressAD != null && nativeExpressADView != null
                            && nativeExpressADView.getParent() == null) {
                        // The new Advertisement has no picture set, which is how instantiateItem
                        // and the ad close callback recognise the ad slot.
                        o.add(0, new Advertisement());
                    }
                    bannerBinding.contentLayout.setVisibility(View.VISIBLE);
                    // The adapter keeps this list object itself, so the ad callbacks that add or
                    // remove index 0 change the list this pager shows.
                    bannerAdapter.setAdvertisements(o);
                    bannerAdapter.notifyDataSetChanged();
                } else {
                    bannerBinding.contentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                bannerPager.setVisibility(View.GONE);
            }
        });
        request.execute(this);

        // Second request for the image-ad carousel, independent of the banner request above; the
        // two callbacks can arrive in either order.
        BaseTask<List<Advert>> requestAdv = new AdvertListTask();
        requestAdv.setCallback(new ApiCallback<List<Advert>>() {
            @Override
            public void onSuccess(List<Advert> o) {
                if (o != null && o.size() > 0) {
                    bannerAdvBinding.contentLayout.setVisibility(View.VISIBLE);
                    // Only the first image is loaded, and only to measure its shape; submit()
                    // loads it without a target view, and the adapter receives the full list
                    // whether loading succeeds or fails.
                    Glide.with(getActivity())
                            .load(o.get(0).getImage())
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                    // On a failed load the section keeps the height and ratio set
                                    // in initViews.
                                    productAdvAdapter.setAdvertisements(o);
                                    productAdvAdapter.notifyDataSetChanged();
                                    // Returning false lets Glide continue its normal delivery of
                                    // the error.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                                               @NonNull DataSource dataSource, boolean isFirstResource) {
                                    // 解决自适应宽高
                                    float rate = resource.getMinimumWidth() * 1f / resource.getMinimumHeight();
                                    int windowWidth =ThreadUtils.getScreenWidth();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth, (int) (windowWidth / rate));
                                    // These layout params replace the ones set in initViews, so
                                    // the section follows the image rather than the configured
                                    // ratio.
                                    bannerAdvBinding.contentLayout.setLayoutParams(layoutParams);
                                    bannerAdvBinding.contentLayout.setVisibility(View.VISIBLE);
                                    // The pager gets the same ratio as the section so pages fill
                                    // it without stretching.
                                    bannerAdvPager.setItemRatio(rate);
                                    bannerAdvPager.setRatio(rate);
                                    productAdvAdapter.setAdvertisements(o);
                                    productAdvAdapter.notifyDataSetChanged();
                                    return false;
                                }
                            }).submit();
                } else {
                    bannerAdvBinding.contentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                bannerAdvBinding.contentLayout.setVisibility(View.GONE);
            }
        });
        requestAdv.execute(this);
    }

    /**
     * 加载功能模块数据
     */
    private void loadFunctions() {
        // Each returned IcoItems becomes a TagGridView.Tag carrying title, picture, type and data.
        // The new list replaces the ten placeholder tags from createFunctionTags; on failure the
        // placeholders stay.
        BaseTask<List<IcoItems>> request = new HomeIcoItems();
        request.setCallback(new ApiCallback<List<IcoItems>>() {
            @Override
            public void onSuccess(List<IcoItems> o) {
                List<TagGridView.Tag> list = new ArrayList<>();
                int size = o.size();
                for (int i = 0; i < size; i++) {
                    IcoItems items = o.get(i);
                    TagGridView.Tag tag = new TagGridView.Tag(items.getTitle(), items.getPicture());
                    tag.type = items.getType();
                    tag.data = items.getData();
                    // An is_show_category value of 1 maps to true; every other value maps to
                    // false.
                    tag.is_show_category = items.is_show_category() == 1;
                    list.add(tag);
                }
                functionGrid.setAdapterToList(list);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        request.execute(this);
    }

    /**
     * 监控数据成功后刷新页面
     */
    private void toggleFollow(final Product product, final boolean islog) {
        // Sends -1 when the product is already followed, which asks to unfollow, and 1 otherwise
        // to follow.
        int follow = product.isFollow() ? -1 : 1;
        BaseTask<String> request = new ProductFollowTask(product.getId(), follow);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // The local flag is flipped only after the server accepts the change, so the heart
                // icon follows the server result.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                // With islog false the recommend view redraws to show the new follow state.
                if (!islog) {
                    recommendView.updateUI();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToastMessage(errorMessage);
            }

            // These overrides only call super and add nothing.
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
        request.execute(this);
    }

    /**
     * 加载热搜关键词列表
     */
    private void loadKeywords() {
        BaseTask<List<String>> request = new SearchKeywordTask();
        request.setCallback(new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> o) {
                // Refresh is finished on both success and failure here, and only this load does
                // it, so the pull-to-refresh spinner stops when the keyword request answers,
                // whatever the other loads are doing.
                binding.homeRefreshLayout.finishRefresh();
                // Keywords are cached in the settings config so initViews can show the last list
                // at once on the next start.
                K3Application.getInstance().getSettingConfigManager().setKeywords(o);
                // An empty list hides the keyword section; a non-empty one shows it and replaces
                // the grid's tags.
                if (o.isEmpty()) {
                    keywordBinding.contentLayout.setVisibility(View.GONE);
                } else {
                    keywordBinding.contentLayout.setVisibility(View.VISIBLE);
                    keywordGrid.setTagList(o);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                binding.homeRefreshLayout.finishRefresh();
            }
        });
        request.execute(context);
    }


    /**
     * 加载推荐商品列表
     */
    private void loadRecommendProducts() {
        // The returned list replaces the eight placeholder products set in initViews; on failure
        // the placeholders stay.
        BaseTask<Group<Product>> request = new ProductListTask(1, 1, 8);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> o) {
                recommendView.setData(o.getList());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        request.execute(this);
    }

    private void decodeScanResult(String code) {
        // The server resolves the scanned code into a type and data, which
        // AppNavigator.handleAction turns into the matching screen.
        BaseTask<UtilsScanner> request = new UtilsScannerTask(code);
        request.setCallback(new ApiCallback<UtilsScanner>() {
            @Override
            public void onSuccess(UtilsScanner o) {
                AppNavigator.handleAction(getActivity(), o.getType(), o.getData());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ThreadUtils.showToast(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing in onFinish, after showLoading in onStart, closes the dialog when the
                // call ends.
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
        request.execute(this);
    }

    /**
     * Ten identical placeholder icons with empty titles give the grid its shape before
     * HomeIcoItems answers.
     */
    private List<TagGridView.Tag> createFunctionTags() {
        List<TagGridView.Tag> list = new ArrayList<>();
        int count = 10;
        for (int i = 0; i < count; i++) {
            list.add(new TagGridView.Tag(R.mipmap.icon_func_info, ""));
        }
        return list;
    }

    /**
     * Eight products with "-" brand and article number fill the recommend view until
     * loadRecommendProducts returns.
     */
    private List<Product> createPlaceholderProducts() {
        int size = 8;
        List<Product> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Product product = new Product();
            product.setBrand("-");
            product.setArticle_number("-");
            list.add(product);
        }
        return list;
    }

    // 加载原生模板广告
    private void loadNativeAd() {
        // Any previous ad view is destroyed first, so at most one ad view is held at a time.
        destroyNativeAd();
        // The ad is full screen width and width divided by 2.6 high, both converted from pixels to
        // dp; on a 1080-pixel-wide screen the height is about 415 pixels before conversion.
        ADSize adSize = new ADSize(ThreadUtils.pxToDp(ThreadUtils.getScreenWidth()), ThreadUtils.pxToDp(ThreadUtils.getScreenWidth() / 2.6f));
        nativeExpressAD = new NativeExpressAD(requireContext(), adSize, AdConfig.nativeAdPosId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                Logger.log(context, "广告加载成功");
                // A second onADLoaded would replace the held view, so the old one is destroyed
                // first.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                // Only the first ad is used, matching loadAD(1), which requests a single ad.
                nativeExpressADView = ads.get(0);
                // Video ads have their media listener set to null; other patterns are left
                // unchanged.
                if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    nativeExpressADView.setMediaListener(null);
                }
                // The banner slot is not added here; that waits for onRenderSuccess so a failed
                // render leaves the banners unchanged.
                nativeExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Logger.log(context, "广告渲染失败: " + nativeExpressADView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Logger.log(context, "广告渲染成功");
                // Inserts the ad slot at index 0 only when banner data has already arrived; if the
                // banner list loads later, loadAdvertisements adds the slot itself. No entry is
                // added when index 0 is already a blank slot, so repeated renders keep one slot.
                if (bannerAdapter.advertisements != null && bannerAdapter.advertisements.size() > 0
                        && !TextUtils.isEmpty(bannerAdapter.advertisements.get(0).getPicture())) {
                    bannerAdapter.advertisements.add(0, new Advertisement());
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Logger.log(context, "广告渲染关闭");
                // The view is destroyed before the slot is removed. Example: [slot, A, B] becomes
                // [A, B], and notifyDataSetChanged rebuilds the pages without the ad.
                destroyNativeAd();
                if (bannerAdapter.advertisements != null && bannerAdapter.advertisements.size() > 0
                        && TextUtils.isEmpty(bannerAdapter.advertisements.get(0).getPicture())) {
                    bannerAdapter.advertisements.remove(0);
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.log(context, "没有广告数据：" + error.getErrorMsg());
            }
        });
        // Starts the request; the listener above does the rest asynchronously.
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void initBeforeViews() {
        // Created before the views so the scan button can rely on it as soon as it is clickable.
        activityLauncher = new EventManager(this);
    }

    @Override
    protected void markLazyPending() {
        // The child list fragment replaces whatever is in containerFrameLayout, then the header
        // sections start loading in parallel.
        productListFragment = new HomeProductListFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, productListFragment).commit();
        loadAdvertisements();
        loadFunctions();
        loadRecommendProducts();
        loadKeywords();
        // The native ad is loaded only here, not in refreshAll, so a refresh keeps the ad that is
        // already showing.
        loadNativeAd();
    }

    @Override
    protected void initViews() {
        // The header section layouts are looked up inside toolbarHeaderContainer and bound first,
        // because everything below uses these bindings.
        super.initViews();
        //初始化功能模块
        functionBinding = LayoutHomeFunctionBinding.bind(
                binding.toolbarHeaderContainer.findViewById(R.id.functionLayout)
        );
        keywordBinding = LayoutHomeKeywordBinding.bind(
                binding.toolbarHeaderContainer.findViewById(R.id.keywordLayout)
        );
        bannerBinding = LayoutHomeBannerBinding.bind(
                binding.toolbarHeaderContainer.findViewById(R.id.bannerLayout)
        );
        bannerAdvBinding = LayoutHomeBannerAdvBinding.bind(
                binding.toolbarHeaderContainer.findViewById(R.id.bannerAdvLayout)
        );
        recommendBinding = LayoutHomeRecommendProductBinding.bind(
                binding.toolbarHeaderContainer.findViewById(R.id.recommendLayout)
        );

        binding.actionBar.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getActivity(), "head_sou");
                // The search bar opens the search result screen with an empty keyword.
                AppNavigator.openSearchResult(getActivity(), "");
            }
        });
        binding.actionBar.setLeftImageIcon(R.mipmap.icon_nav_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only after camera permission is granted; a denial shows the
                // settings dialog instead.
                requestPermissions(R.string.permission_camera_title, R.string.permission_ercord_tips, new String[]{Manifest.permission.CAMERA}, new BaseFragment.FragmentPermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        ((BaseActivity) getActivity()).showPermissionSettingsDialog(permissions);
                    }

                    @Override
                    public void onPermissionsGranted(String[] permissions) {
                        AnalyticsUtils.onEvent(getActivity(), "head_sao");
                        ActivityResultCallback callback = new ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // Cancelled or failed scans are ignored; only a RESULT_OK result
                                // is parsed and sent to decodeScanResult.
                                if (resultCode == Activity.RESULT_OK) {
                                    String scanResult = CameraScan.parseScanResult(data);
                                    Logger.log(context, "扫码结果：" + scanResult);
                                    decodeScanResult(scanResult);
                                }
                            }
                        };
                        activityLauncher.launch(QRCodeScanActivity.class, callback);
                    }
                });
            }
        });
        binding.actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // The popup is focusable and outside-touchable with a background drawable, so a
                // tap outside closes it; it drops 30 pixels up from the more button.
                ToolbarMenuPopupWindow menu = new ToolbarMenuPopupWindow(getActivity());
                menu.setFocusable(true);
                menu.hideHomeTab();
                menu.setOutsideTouchable(true);
                menu.setBackgroundDrawable(new BitmapDrawable());
                menu.showAsDropDown(widget, 0, -30);
            }
        });

        // Pull refresh and load more are both turned off here, so the refresh listener below does
        // not fire from a user pull unless refresh is enabled again elsewhere.
        binding.homeRefreshLayout.setEnableRefresh(false);
        binding.homeRefreshLayout.setEnableLoadMore(false);
        binding.homeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAll();
            }
        });
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset grows more negative as the app bar collapses. At -600 the action bar
                // expands and the scroll-to-top button shows; at -200 the bar reduces and the
                // button hides.
                if (Math.abs(i) >= 500) {
                    binding.actionBar.expand();
                    binding.btnScrollTop.setVisibility(View.VISIBLE);
                } else {
                    binding.actionBar.reduce();
                    binding.btnScrollTop.setVisibility(View.GONE);
                }
            }
        });

        bannerBinding.advSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner section only until the next successful banner load, which sets
                // it visible again.
                bannerBinding.contentLayout.setVisibility(View.GONE);
            }
        });
        // 设置展示比例
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ThreadUtils.getScreenWidth() / 2.7f));
        // Banner height is screen width divided by 2.7; a 1080-pixel screen gives 400 pixels,
        // matching the item ratio set below.
        bannerBinding.contentLayout.setLayoutParams(bannerLayoutParams);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager = bannerBinding.ultraViewpager;
        bannerPager.setOrientation(1);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.initIndicator()
                .setOrientation(1)
                .setFocusColor(Color.GRAY)
                .setNormalColor(Color.WHITE)
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        // Auto scroll uses 5000, the same value onResume restores after onPause disables it.
        bannerPager.setInfiniteLoop(true);
        bannerPager.setAutoScroll(5000);
        bannerPager.setOrientation(1);
        bannerPager.setItemRatio(2.7f);
        bannerPager.setRatio(2.7f);
        bannerPager.setScrollTime(2000);
        // 设置展示比例
        float screenRatio = MerchantHelper.INSTANCE.getRatioH();
        LinearLayout.LayoutParams bannerAdvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ThreadUtils.getScreenWidth() / screenRatio));
        bannerAdvBinding.contentLayout.setLayoutParams(bannerAdvLayoutParams);
        productAdvAdapter = new UltraPagerProductAdvAdapter(getActivity());
        bannerAdvPager = bannerAdvBinding.ultraViewpagerAdv;
        bannerAdvPager.setOrientation(1);
        bannerAdvPager.setAdapter(productAdvAdapter);
        bannerAdvPager.initIndicator()
                .setOrientation(1)
                .setFocusColor(Color.GRAY)
                .setNormalColor(Color.WHITE)
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        bannerAdvPager.setInfiniteLoop(true);
        bannerAdvPager.setAutoScroll(3000);
        bannerAdvPager.setOrientation(1);
        bannerAdvPager.setItemRatio(screenRatio);
        bannerAdvPager.setRatio(screenRatio);
        bannerAdvPager.setScrollTime(2000);

        functionGrid = functionBinding.tagGridView;
        functionGrid.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Placeholders are set now and replaced when loadFunctions returns.
        functionGrid.setAdapterToList(createFunctionTags());
        functionGrid.setOnTagClickListener(new TagGridView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, TagGridView.Tag tag) {
                // A negative position is only reported; the lookup below still runs and relies on
                // getTagAt returning null for it.
                if (position < 0) {
                    AnalyticsUtils.reportError(ThreadUtils.getAppContext(), "首页功能区点击异常:" + "错误的position:" + position);
                }
                // Login is required before any function opens; logged-out taps go to login and
                // stop here.
                if (!K3Application.getInstance().getUserManager().hasLoggedInUser()) {
                    AppNavigator.openLogin(getActivity());
                    return;
                }
                // The tag is read again from the grid's current list by position, so the tag
                // passed to the listener is not used.
                tag = functionGrid.getTagAt(position);
                // Returning on a null type also keeps the string switch below from throwing on
                // null.
                if (tag == null || tag.type == null) {
                    return;
                }
                AnalyticsUtils.onEventWithLabel(getActivity(), "indexfunction", tag.title);
                switch (tag.type) {
                    case "imgSearch":
                        // Image search needs the camera, so it waits for the permission callback
                        // before starting SearchCameraActivity.
                        requestPermissions(R.string.permission_camera_title, R.string.permission_image_search_tips, new String[]{Manifest.permission.CAMERA}, new BaseFragment.FragmentPermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] permissions) {
                                ((BaseActivity) getActivity()).showPermissionSettingsDialog(permissions);
                            }

                            @Override
                            public void onPermissionsGranted(String[] permissions) {
                                startActivity(new Intent(getActivity(), SearchCameraActivity.class));
                            }
                        });
                        break;
                    case "express":
                        startActivity(new Intent(getActivity(), ExpressListActivity.class));
                        break;
                    case "renlano":
                        AppNavigator.openRenlanoList(getActivity());
                        break;
                    case "product":
                        // The tag's title, data and category flag go to the category product list
                        // as they are.
                        AppNavigator.openProductListByCategory(getActivity(), tag.title, tag.data, tag.is_show_category);
                        break;
                    case "link":
                        if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
                            WebPageTask launcher = new WebPageTask();
                            launcher.setHttpUrl(tag.data);
                            launcher.open(getActivity());
                        } else {
                            AppNavigator.openLogin(getActivity());
                        }
                        break;
                    case "xcx":
                        AppUtils.openWeChatMiniProgram(getActivity(), tag.data, null);
                        break;
                    case "sheying":
                        AppNavigator.openPhotographyList(getActivity());
                        break;
                    // Any type not listed above treats the tag data as a URL.
                    default:
                        AppNavigator.openUrl(getActivity(), tag.data);
                        break;
                }
            }
        });

        recommendView = recommendBinding.productRecommendView;
        // Placeholders are shown until loadRecommendProducts delivers real products.
        recommendView.setData(createPlaceholderProducts());
        recommendView.setOnItemClickListener(new ProductRecommendView.OnItemClickListener() {
            @Override
            public void click(Product product) {
                openProduct(product);
            }

            @Override
            public void clickFollow(Product product) {
                onProductFollow(product, false);
            }
        });

        keywordGrid = keywordBinding.tagCloud;
        // Shows the keywords cached by the last successful loadKeywords before the network
        // answers.
        keywordGrid.setTagList(K3Application.getInstance().getSettingConfigManager().getKeywords());
        keywordGrid.setOnTagClickListener(new KeywordTagGridView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String item) {
                AnalyticsUtils.onEventWithLabel(getActivity(), "key-words", "搜索关键词");
                AppNavigator.openSearchResult(getActivity(), item);
            }
        });

        binding.btnScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the app bar with animation returns to the top, which moves the offset
                // back under 500 so the listener hides this button again.
                binding.appBarLayout.setExpanded(true, true);
            }
        });

        productViewModel = ad.ServiceLocator.get(ProductViewModel.class);
        // The observer is tied to this fragment's lifecycle and redraws the recommend view on any
        // non-null product data change, for example follow states changed on other screens.
        productViewModel.getProductData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    recommendView.updateUI();
                }
            }
        });
    }

    /**
     * Repeats the header loads and resets the child list; the native ad is left as it is.
     */
    private void refreshAll() {
        loadAdvertisements();
        loadFunctions();
        loadRecommendProducts();
        loadKeywords();
        productListFragment.resetAndLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad view is destroyed with the fragment's views so a later view does not reuse it.
        destroyNativeAd();
    }

    @Override
    protected FragmentHomeBinding createBinding() {
        return FragmentHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before initViews has created the pager; only the banner
        // pager stops, and the image-ad pager keeps its own auto scroll.
        if (bannerPager != null) {
            bannerPager.disableAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) {
            bannerPager.setAutoScroll(5000);
        }
    }

    /**
     * A non-static inner class, so instantiateItem can read the fragment's ad fields and call
     * getActivity.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * Shared with the fragment: loadAdvertisements sets it and the ad callbacks add or remove
         * the slot at index 0 directly.
         */
        private List<Advertisement> advertisements;

        public BannerPagerAdapter(Context context) {
            this.context = context;
        }

        public void setAdvertisements(List<Advertisement> advertisements) {
            this.advertisements = advertisements;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // inserting or removing the slot at index 0 shifts all pages correctly.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // A null list, before the first load, gives zero pages.
            return advertisements == null ? 0 : advertisements.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout layout = (FrameLayout) object;
            // Clearing the frame detaches the ad view if it is inside, so it can be added to
            // another page later.
            layout.removeAllViews();
            container.removeView(layout);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // An empty picture marks the ad slot; any other entry is shown as an image.
            String picture = advertisements.get(position).getPicture();
            FrameLayout view = new FrameLayout(context);
            if (TextUtils.isEmpty(picture)) {
                if (nativeExpressAD != null && nativeExpressADView != null) {
                    // A view can have only one parent, so the ad view is taken out of its previous
                    // page frame before being rendered again and added here; if no ad is loaded
                    // the frame stays empty.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                    }
                    nativeExpressADView.render();
                    view.addView(nativeExpressADView);
                }
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(context, "indexbanner");
                        // The entry is read again at click time from the shared list by the
                        // position captured when the page was built.
                        Advertisement model = advertisements.get(position);
                        String link = model.getUrl();
                        // The redirect type chooses the target: product and supplier use
                        // redirect_value as an id, the mini-program case passes redirect_value and
                        // url, and unknown types open url.
                        switch (model.getRedirect_type()) {
                            case "product":
                                AppNavigator.openProductDetail(getActivity(), model.getRedirect_value());
                                break;
                            case "supplier":
                                AppNavigator.openMerchantDetailById(getActivity(), model.getRedirect_value());
                                break;
                            case "xcx":
                                AppUtils.openWeChatMiniProgram(getActivity(), model.getRedirect_value(), model.getUrl());
                                break;
                            case "link":
                                // For link, an empty redirect_value falls back to the url field;
                                // otherwise redirect_value is the page opened.
                                if (model.getRedirect_value().isEmpty()) {
                                    WebPageTask launcher = new WebPageTask();
                                    launcher.setHttpUrl(model.getUrl());
                                    launcher.open(getActivity());
                                } else {
                                    WebPageTask launcher = new WebPageTask();
                                    launcher.setHttpUrl(model.getRedirect_value());
                                    launcher.open(getActivity());
                                }
                                break;
                            default:
                                if (!TextUtils.isEmpty(link)) {
                                    // The context passed at construction is the hosting activity,
                                    // which is why it can be cast here.
                                    AppNavigator.openWebPageWithRefresh((Activity) context, "", link, true);
                                }
                                break;
                        }
                    }
                });
                view.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageLoader.display(context, imageView, picture);
            }
            // The frame is both the page view and the page key, matching the identity check in
            // isViewFromObject and the FrameLayout cast in destroyItem.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
