/*
 * Builds the home screen: a header with a banner carousel and a function icon grid, and a
 * two-column list that mixes product cards with advert rows, a hot-word tag row and
 * special-section rows. initData starts separate requests for banners, advert channels, icons, hot
 * words, products and a native express ad, and each callback fills its own part of the screen.
 * loadAdvertChannels hands grouped advert rows to the product adapter, and loadProducts asks the
 * adapter for those rows by index when it splices them between product cards. The page field is
 * shared by the refresh listener, loadProducts and applyProductList. The native ad view is shared
 * with BannerPagerAdapter: an Advertisement with an empty picture at index 0 of the banner list
 * marks the page that shows it.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.http.task.CommonTask.AdvChannelTask;
import com.qualedex.application.http.task.CommonTask.AdvertisementTask;
import com.qualedex.application.http.task.SearchTask.SearchKeywordTask;
import com.qualedex.application.http.task.SearchTask.HomeIcoItems;
import com.qualedex.application.http.task.ProductTask.ProductFollowTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;
import com.qualedex.application.http.task.CommonTask.UtilsScannerTask;
import com.qualedex.application.http.task.WebPageTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.king.zxing.CameraScan;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentHome2Binding;
import com.qualedex.application.databinding.LayoutHomeBannerBinding;
import com.qualedex.application.databinding.LayoutHomeFunctionBinding;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Advertisement;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.IcoItems;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.UtilsScanner;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.base.BaseBindingFragment;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.express.ExpressListActivity;
import com.qualedex.application.ui.product.adapter.HomeProductAdapter;
import com.qualedex.application.ui.qrcode.QRCodeScanActivity;
import com.qualedex.application.ui.search.SearchCameraActivity;
import user.FavoriteStore;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.view.TagGridView;
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import utils.ThreadUtils;

import entity.HomeListItem;

import java.util.ArrayList;
import java.util.List;

import launcher.EventManager;
import launcher.ActivityResultCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import log.Logger;

import config.AdConfig;

import app.merchant.AppNavigator;

/**
 * 首页
 */
public class HomeFragment2 extends BaseBindingFragment<FragmentHome2Binding> {

    /**
     * Bound in initViews to layouts inside the toolbar header container; the banner callbacks and
     * the ad listener use them, so they are null until initViews has run.
     */
    private LayoutHomeBannerBinding bannerBinding;
    private LayoutHomeFunctionBinding functionBinding;

    private EventManager launcher;
    private UltraPagerView bannerView;
    private TagGridView functionGrid;
    private HomeProductAdapter productAdapter;

    /**
     * One-based number of the next product page to request. It decides three things: whether a
     * result replaces or extends the list, whether rows are spliced in (pages 1 to 3 only), and
     * whether load-more stays on.
     */
    private int page = 1;

    private ProductViewModel productViewModel;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Created in loadNativeAd. nativeAdView is set in onADLoaded and cleared by destroyNativeAd;
     * both being non-null is the condition under which a banner page is given to the ad.
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeAdView;

    @Override
    protected FragmentHome2Binding createBinding() {
        return FragmentHome2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void initBeforeViews() {
        // Starts an activity and passes its result code and Intent to a callback; the scan button
        // below depends on it.
        launcher = new EventManager(this);
    }

    @Override
    protected void initData() {
        // Each load sends its own request with its own callback and none waits for another.
        // loadAdvertChannels is started before loadProducts, but nothing here makes the product
        // callback wait for the advert rows it splices in.
        loadBanners();
        loadAdvertChannels();
        loadIconTags();
        loadHotWords();
        loadProducts();
        // The native ad is loaded only here; the pull-to-refresh listener does not reload it.
        loadNativeAd();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The two header layouts are found by id inside toolbarHeaderContainer and wrapped in
        // their own bindings, because the main binding does not expose their children directly.
        bannerBinding = LayoutHomeBannerBinding.bind(binding.toolbarHeaderContainer.findViewById(R.id.bannerLayout));
        functionBinding = LayoutHomeFunctionBinding.bind(binding.toolbarHeaderContainer.findViewById(R.id.functionLayout));

        binding.actionBar.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getActivity(), "head_sou");
                AppNavigator.openSearchResult(getActivity(), "");
            }
        });

        //扫一扫
        binding.actionBar.setLeftImageIcon(R.mipmap.icon_nav_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is requested first. Only once it is granted is the scanner
                // launched; its result is parsed and sent to handleQrCode.
                requestPermissions(R.string.permission_camera_title, R.string.permission_ercord_tips,
                        new String[]{Manifest.permission.CAMERA},
                        new BaseFragment.FragmentPermissionCallback() {
                            @Override
                            public void onPermissionsGranted(String[] permissions) {
                                AnalyticsUtils.onEvent(getActivity(), "head_sao");
                                launcher.launch(QRCodeScanActivity.class, new ActivityResultCallback() {
                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {
                                        // Any result code other than RESULT_OK, such as a
                                        // cancelled scan, is ignored.
                                        if (resultCode == Activity.RESULT_OK) {
                                            String qrCode = CameraScan.parseScanResult(data);
                                            Logger.log(context, "扫码结果：" + qrCode);
                                            handleQrCode(qrCode);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(String[] permissions) {
                                ((BaseActivity) getActivity()).showPermissionDeniedDialog(permissions);
                            }
                        });
            }
        });

        //菜单
        binding.actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap. It is focusable and outside-touchable, with a
                // BitmapDrawable background, and it is shown 30 px higher than a plain drop-down
                // so that it overlaps the toolbar.
                ToolbarMenuPopupWindow menuPopupWindow = new ToolbarMenuPopupWindow(getActivity());
                menuPopupWindow.setFocusable(true);
                menuPopupWindow.hideHomeTab();
                menuPopupWindow.setOutsideTouchable(true);
                menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                menuPopupWindow.showAsDropDown(v, 0, -30);
            }
        });

        //下拉刷新控件
        binding.homeRefreshLayout.setEnableLoadMore(false);
        // Both gestures start disabled. applyProductList turns load-more on once a result shows
        // that more product cards remain.
        binding.homeRefreshLayout.setEnableRefresh(false);
        binding.homeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every section except the native ad is reloaded; resetting page makes the next
                // product result replace the list.
                page = 1;
                loadBanners();
                loadAdvertChannels();
                loadIconTags();
                loadHotWords();
                loadProducts();
            }
        });
        binding.homeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses page as applyProductList last left it, which is already the next page to
                // fetch.
                loadProducts();
            }
        });

        //头部滚动监听
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The threshold is 500 px of collapse. An offset of -600 expands the action bar
                // and shows the scroll-top button; an offset of -200 reduces the bar and hides the
                // button.
                if (Math.abs(verticalOffset) >= 500) {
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
                // Hides the whole banner area. It reappears only when a later loadBanners success
                // sets it back to VISIBLE.
                bannerBinding.contentLayout.setVisibility(View.GONE);
            }
        });
        // The banner height is the screen width divided by 2.7, so a 1080 px wide screen gives a
        // height of 400 px.
        bannerBinding.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ThreadUtils.getScreenWidth() / 2.7F)));

        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerView = bannerBinding.ultraViewpager;
        bannerView.setOrientation(1);
        bannerView.setAdapter(bannerAdapter);
        // The indicator radius is 4 dp converted to pixels with the current display metrics.
        bannerView.initIndicator().setOrientation(1)
                .setFocusColor(Color.GRAY)
                .setNormalColor(Color.WHITE)
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        bannerView.setInfiniteLoop(true);
        // Auto-scroll turns pages every 5000 ms and scrolls for 2000 ms; onPause stops it and
        // onResume restarts it with the same interval.
        bannerView.setAutoScroll(5000);
        bannerView.setOrientation(1);
        bannerView.setItemRatio(2.7F);
        bannerView.setRatio(2.7F);
        bannerView.setScrollTime(2000);

        functionGrid = functionBinding.tagGridView;
        functionGrid.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Ten identical placeholder tags fill the grid until loadIconTags replaces them with the
        // server's icons.
        functionGrid.setAdapterToList(createFunctionTags());
        functionGrid.setOnTagClickListener(new TagGridView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, TagGridView.Tag tag) {
                // A negative position is only reported. The code still goes on to getTagAt with it.
                if (position < 0) {
                    AnalyticsUtils.reportError(ThreadUtils.getTopActivity(), "首页功能区点击异常:错误的position:" + position);
                }

                // Every tag requires a logged-in user; without one, the login page opens and the
                // tag itself is never read.
                if (!K3Application.getInstance().getUserManager().isLogin()) {
                    AppNavigator.openLogin(getActivity());
                    return;
                }

                TagGridView.Tag mTag = functionGrid.getTagAt(position);
                // A position with no tag, or a tag whose type was never set, is ignored. The
                // placeholder tags have no type, so tapping them does nothing.
                if (mTag == null || mTag.type == null) return;
                AnalyticsUtils.onEventWithLabel(getActivity(), "indexfunction", mTag.title);
                // Tag types are the strings the server sends. Any type not listed here falls
                // through to default, which opens tag data as a URL.
                switch (mTag.type) {
                    case "link":
                        if (K3Application.getInstance().getUserManager().isLogin()) {
                            WebPageTask pageLauncher = new WebPageTask();
                            pageLauncher.setHttpUrl(mTag.data);
                            pageLauncher.open(getActivity());
                        } else {
                            AppNavigator.openLogin(getActivity());
                        }
                        break;
                    case "renlano":
                        AppNavigator.openRenlanoList(getActivity());
                        break;
                    case "sheying":
                        AppNavigator.openPhotographyList(getActivity());
                        break;
                    case "imgSearch": // 图片搜索
                        requestPermissions(R.string.permission_camera_title, R.string.permission_image_search_tips,
                                new String[]{Manifest.permission.CAMERA},
                                new BaseFragment.FragmentPermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(String[] permissions) {
                                        startActivity(new Intent(getActivity(), SearchCameraActivity.class));
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] permissions) {
                                        ((BaseActivity) getActivity()).showPermissionDeniedDialog(permissions);
                                    }
                                });
                        break;
                    case "xcx": //打开小程序
                        AppUtils.openWeChatMiniProgram(getActivity(), mTag.data, null);
                        break;
                    case "product": // 商品列表
                        // Opens a category list. The tag title is used for the title, the tag data
                        // is used as the category, and the server's is_show_category flag is
                        // passed on.
                        AppNavigator.openProductListByCategory(getActivity(), mTag.title, mTag.data,
                                mTag.is_show_category);
                        break;
                    case "express": // 物流查询
                        startActivity(new Intent(getActivity(), ExpressListActivity.class));
                        break;
                    default:
                        AppNavigator.openUrl(getActivity(), mTag.data);
                }
            }
        });

        //返回HOME顶部
        binding.btnScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the list jumps to the top, expanding the app bar brings the offset back
                // under 500, and the offset listener then hides this button.
                binding.recyclerView.scrollToPosition(0);
                binding.appBarLayout.setExpanded(true, true);
            }
        });

        productAdapter = new HomeProductAdapter();
        // Eight dash-filled placeholder cards are shown until page 1 arrives; applyProductList
        // then replaces them through setNewInstance.
        productAdapter.setNewInstance(createPlaceholderProducts());
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only product cards (type 1) react to a tap; banner rows (type 2) and any other
                // type do nothing here.
                HomeListItem item = (HomeListItem) productAdapter.getItem(position);
                switch (item.getType()) {
                    case 1:
                        openProductDetail(item.getProduct());
                        break;
                    case 2:
                        break;
                }
            }
        });
        productAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A child view click on a product card toggles follow through handleProductFollow,
                // which checks login first.
                HomeListItem item = (HomeListItem) productAdapter.getItem(position);
                switch (item.getType()) {
                    case 1:
                        handleProductFollow(item.getProduct(), false);
                        break;
                    case 2:
                        break;
                }
            }
        });
        productAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                // Product cards take one span, so two cards share a row. Every other row type
                // takes the full span count and fills its row alone.
                HomeListItem item = (HomeListItem) productAdapter.getItem(position);
                switch (item.getType()) {
                    case 1:
                        return 1;
                    default:
                        return gridLayoutManager.getSpanCount();
                }
            }
        });
        binding.recyclerView.setAdapter(productAdapter);
        // 4 dp of padding goes on the left, top and right only. The decoration adds 4 spacing
        // between the two columns without an outer edge.
        int space = ThreadUtils.dpToPx(4f);
        binding.recyclerView.setPadding(space, space, space, 0);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 4, false));

        // 关注状态改变监听
        productViewModel = ad.ServiceLocator.get(ProductViewModel.class);
        productViewModel.getProductData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null && productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

    /**
     * 打开商品详情页
     */
    private void openProductDetail(Product product) {
        AppNavigator.openProductDetail(getActivity(), product.getId());
    }

    /**
     * 处理商品关注
     */
    private void handleProductFollow(Product product, boolean isFollow) {
        // 判断用户是否登录
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // followProduct decides between follow and unfollow from the product's own flag; the
            // boolean passed in is not consulted.
            followProduct(product);
        } else {
            // 未登录，跳转登录页
            AppNavigator.openLogin(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover calls made before initViews has assigned bannerView.
        if (bannerView != null) {
            bannerView.disableAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.setAutoScroll(5000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the ad view is destroyed here; nativeExpressAD stays referenced by the fragment.
        destroyNativeAd();
    }

    private void destroyNativeAd() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
            // Clearing the field makes the placeholder checks in loadBanners and instantiateItem
            // treat the ad as absent.
            nativeAdView = null;
        }
    }

    /**
     * 获取广告位Banner信息
     */
    private void loadBanners() {
        BaseTask<List<Advertisement>> request = new AdvertisementTask(1);
        request.setCallback(new ApiCallback<List<Advertisement>>() {
            @Override
            public void onSuccess(List<Advertisement> advertisements) {
                // An empty or null list hides the whole banner area. A failure hides only the
                // pager and leaves contentLayout as it was.
                if (advertisements != null && advertisements.size() > 0) {
                    // An empty Advertisement at index 0 reserves the first page for the native ad.
                    // It is added only when the ad view exists and is not yet attached to any
                    // page; onRenderSuccess covers the case where the ad renders after this
                    // response.
                    if (nativeExpressAD != null && nativeAdView != null && nativeAdView.getParent() == null) {
                        advertisements.add(0, new Advertisement());
                    }
                    bannerBinding.contentLayout.setVisibility(View.VISIBLE);
                    // The adapter keeps this same list object. The ad listener later inserts and
                    // removes the placeholder directly in it.
                    bannerAdapter.setAdverts(advertisements);
                    bannerAdapter.notifyDataSetChanged();
                } else {
                    bannerBinding.contentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                bannerView.setVisibility(View.GONE);
            }
        });
        request.execute(this);
    }

    private HomeListItem createBannerItem(List<Advert> adverts) {
        // A type 2 row that carries one page of banner adverts.
        return new HomeListItem(2, null, adverts, null);
    }

    /**
     * 获取app首页广告
     */
    private void loadAdvertChannels() {
        List<AdvChannelInfo> channels = new ArrayList<>();
        // The channel codes and counts are sent as they are; the response exposes one field per
        // channel.
        channels.add(new AdvChannelInfo("AD_BANNER", 8));
        channels.add(new AdvChannelInfo("AD_APPQ", 100));
        channels.add(new AdvChannelInfo("AD_APPRS", 100));

        BaseTask<AdvInfoResponse> request = new AdvChannelTask(channels);
        request.setCallback(new ApiCallback<AdvInfoResponse>() {
            @Override
            public void onSuccess(AdvInfoResponse response) {
                List<HomeListItem> bannerList = new ArrayList<>();
                if (response.ADBANNER != null) {
                    channels.clear();
                    List<Advert> advs = response.ADBANNER.items;
                    // Adverts are cut into pages of seven. With 17 adverts, count is 2 and mod is
                    // 3, so the pages are items 0 to 6, 7 to 13 and 14 to 16, which gives three
                    // type 2 rows. subList returns views that share the response's list.
                    int pageSize = 7;//每页item数量
                    int count = advs.size() / pageSize;
                    int mod = advs.size() % pageSize;

                    // 按每页7个计算页数，不足一页的独立成一页
                    for (int i = 0; i < count; i++) {
                        List<Advert> adList = advs.subList(i * pageSize, (i + 1) * pageSize);
                        bannerList.add(createBannerItem(adList));
                    }

                    if (mod > 0) {
                        List<Advert> adList = advs.subList(count * pageSize, count * pageSize + mod);
                        bannerList.add(createBannerItem(adList));
                    }
                }

                // A missing AD_APPQ or AD_APPRS channel is passed on as null, which buildAdvertRows treats as empty.
                List<HomeListItem> advList = buildAdvertRows(response.AD_APPQ != null ? response.AD_APPQ.items : null,
                        response.AD_APPRS != null ? response.AD_APPRS.items : null);
                // The adapter keeps both lists. loadProducts reads them back later through
                // getAdvItem and getQzItem.
                productAdapter.setAdvAndQzLists(bannerList, advList);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        request.execute(this);
    }

    /**
     * 构建AD_APPQ、AD_APPRS分块广告
     */
    private List<HomeListItem> buildAdvertRows(List<Advert> appqAdverts, List<Advert> apprsAdverts) {
        List<HomeListItem> items = new ArrayList<>();
        int appqSize = appqAdverts != null ? appqAdverts.size() : 0;
        int apprsSize = apprsAdverts != null ? apprsAdverts.size() : 0;
        // Each row takes two AD_APPQ adverts and three AD_APPRS adverts, and the row count follows
        // whichever list yields more groups. With 5 and 7 adverts, the limit is max(2, 2) = 2: row
        // 0 gets q0, q1 and r0 to r2, and row 1 gets q2, q3 and r3 to r5, so q4 and r6 are not
        // used.
        int limit = Math.max(appqSize == 0 ? 0 : appqSize / 2, apprsSize == 0 ? 0 : apprsSize / 3);
        // AD_APPQ、AD_APPRS分块广告
        for (int index = 0; index < limit; index++) {
            List<Advert> advertList = new ArrayList<>();
            // The nested bounds checks let a row hold fewer adverts, or none, from whichever list
            // runs out first. With 6 and 3 adverts, the limit is 3, and rows 1 and 2 get an empty
            // AD_APPRS part.
            if (2 * index < appqSize) {
                advertList.add(appqAdverts.get(2 * index));
                if (2 * index + 1 < appqSize) {
                    advertList.add(appqAdverts.get(2 * index + 1));
                }
            }
            List<Advert> subAds = new ArrayList<>();
            if (3 * index < apprsSize) {
                subAds.add(apprsAdverts.get(3 * index));
                if (3 * index + 1 < apprsSize) {
                    subAds.add(apprsAdverts.get(3 * index + 1));
                    if (3 * index + 2 < apprsSize) {
                        subAds.add(apprsAdverts.get(3 * index + 2));
                    }
                }
            }
            items.add(new HomeListItem(3, advertList, subAds));
        }
        return items;
    }

    private HomeListItem buildTagItem(List<String> hotWords) {
        // A type 4 row that shows the hot search words.
        return new HomeListItem(4, null, null, hotWords);
    }


    /**
     * Each product becomes one type 1 card in server order; the list must not be null, or the
     * for-each throws.
     */
    private List<HomeListItem> buildProductItems(List<Product> products) {
        List<HomeListItem> cells = new ArrayList<>();
        for (Product product : products) {
            cells.add(new HomeListItem(1, product, null, null));
        }
        return cells;
    }

    /**
     * 关注商品
     */
    private void followProduct(Product product) {
        // The request action is chosen from the current flag: -1 when the product is followed and
        // 1 when it is not. The flag is flipped only after the server succeeds, so a failure
        // leaves the card unchanged.
        int action = product.isFollow() ? -1 : 1;
        BaseTask<String> request = new ProductFollowTask(product.getId(), action);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String data) {
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }

                // The product id is announced to the favorites store so that other listeners can
                // refresh.
                FavoriteStore.getInstance().notifyProductChanged(product.getId());
            }

            @Override
            public void onFailure(int code, String message) {
                showToastMessage(message);
            }
        });
        request.execute(this);
    }

    /**
     * 获取首页热搜词
     */
    private void loadHotWords() {
        BaseTask<List<String>> request = new SearchKeywordTask();
        request.setCallback(new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                // The words are stored rather than shown directly. loadProducts reads them when it
                // builds the tag row, so a product page that arrives first uses whatever words
                // were stored before.
                K3Application.getInstance().getSettingConfigManager().setKeywords(list);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        request.execute(context);
    }

    /**
     * 获取商品列表
     */
    private void loadProducts() {
        BaseTask<Group<Product>> request = new ProductListTask(1, page, null, null);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> group) {
                //商品卡片
                List<HomeListItem> list = buildProductItems(group.getList());

                //分块广告  or  专区
                if (page < 4) {
                    // Slots are numbered across pages: page 2 covers global indexes 10 to 19, so
                    // its advert and special lookups continue where page 1 stopped. For example,
                    // index 10 asks for advert 5 and special 2.
                    int offset = (page - 1) * 10;
                    int interpolationIndex = 0;
                    for (int index = offset; index < offset + 10; index++) {
                        int realIndex = (index - offset) * 2;
                        HomeListItem insertItem = null;

                        if (index == 0) { //首条插入广告
                            insertItem = productAdapter.getAdvItem(index);

                        } else if (index % 2 == 0) {

                            int adIndex = index / 2;
                            insertItem = productAdapter.getAdvItem(adIndex);

                        }

                        // An insert point past the end of the list is skipped, so a short page
                        // receives only the rows that fit among its products.
                        if (insertItem != null && realIndex + interpolationIndex <= list.size()) {
                            list.add(realIndex + interpolationIndex, insertItem);
                            interpolationIndex += 1;
                        }

                        if (index == 4 && realIndex + interpolationIndex <= list.size()) { //第5条插入标签
                            list.add(realIndex + interpolationIndex, buildTagItem(K3Application.getInstance().getSettingConfigManager().getKeywords()));
                            interpolationIndex += 1;
                        }

                        if (index >= 4) {
                            //第5条插入专区
                            int qzIndex = index - 4;
                            insertItem = null;
                            if (qzIndex == 0) {
                                insertItem = productAdapter.getQzItem(qzIndex);

                            } else if (qzIndex % 3 == 0) {

                                int adIndex = qzIndex / 3;
                                insertItem = productAdapter.getQzItem(adIndex);

                            }
                            if (insertItem != null && realIndex + interpolationIndex <= list.size()) {
                                list.add(realIndex + interpolationIndex, insertItem);
                                interpolationIndex += 1;
                            }
                        }
                    }
                }
                // The total comes from the server and is compared with the number of product cards
                // in the adapter, not counting the inserted advert, tag and special rows.
                applyProductList(list, group.getTotalSize());
            }

            @Override
            public void onFailure(int code, String message) {
                // The page is not advanced on failure, so the next load-more asks for the same
                // page again.
                showRefreshError(message);
            }
        });
        request.execute(this);
    }

    /**
     * 处理扫码结果
     */
    private void handleQrCode(String code) {
        // The scanned text is sent to the server. The type and data it returns are dispatched by
        // handleAction, and a loading dialog covers the request from onStart to onFinish.
        BaseTask<UtilsScanner> request = new UtilsScannerTask(code);
        request.setCallback(new ApiCallback<UtilsScanner>() {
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
            public void onSuccess(UtilsScanner utilsScanner) {
                AppNavigator.handleAction(getActivity(), utilsScanner.getType(), utilsScanner.getData());
            }

            @Override
            public void onFailure(int code, String message) {
                ThreadUtils.showToast(message);
            }
        });
        request.execute(this);
    }

    private List<TagGridView.Tag> createFunctionTags() {
        // Ten placeholder tags with the same icon and an empty title; they have no type, so the
        // click handler ignores them.
        List<TagGridView.Tag> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new TagGridView.Tag(R.mipmap.icon_func_info, ""));
        }
        return list;
    }

    private void loadIconTags() {
        BaseTask<List<IcoItems>> request = new HomeIcoItems();
        request.setCallback(new ApiCallback<List<IcoItems>>() {
            @Override
            public void onSuccess(List<IcoItems> icoItems) {
                List<TagGridView.Tag> list = new ArrayList<>();
                // Each server item becomes a tag carrying the type and data that the click switch
                // uses; is_show_category becomes true only for the value 1. A failure keeps the
                // current tags.
                for (int i = 0, size = icoItems.size(); i < size; i++) {
                    IcoItems items = icoItems.get(i);
                    TagGridView.Tag tag = new TagGridView.Tag(items.getTitle(), items.getPicture());
                    tag.type = items.getType(); // 类型
                    tag.data = items.getData();
                    tag.is_show_category = items.is_show_category() == 1;
                    list.add(tag);
                }
                functionGrid.setAdapterToList(list);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        request.execute(this);
    }

    /**
     * Both the refresh and the load-more indicators are closed as failed, whichever of the two was
     * running.
     */
    private void showRefreshError(String message) {
        showToastMessage(message);
        binding.homeRefreshLayout.finishRefresh(false);
        binding.homeRefreshLayout.finishLoadMore(false);
    }

    private void applyProductList(List<HomeListItem> list, int total) {
        // A null list becomes empty, so a failed page 1 still clears the placeholders instead of
        // keeping them.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == 1) {
            productAdapter.setNewInstance(list);
        } else {
            productAdapter.addData(list);
        }
        // page moves forward only while fewer product cards are shown than the total. A refresh sets it
        // back to 1, so the next result replaces the list instead of being added to it.
        if (countProductItems() < total) {
            page++;
            binding.homeRefreshLayout.setEnableLoadMore(true);
        } else {
            binding.homeRefreshLayout.setEnableLoadMore(false);
        }
        binding.homeRefreshLayout.finishRefresh(true);
        binding.homeRefreshLayout.finishLoadMore(true);
    }

    /**
     * Only type 1 rows are counted, so the advert, tag and special rows never count toward the
     * server total.
     */
    private int countProductItems() {
        int count = 0;
        for (HomeListItem item : productAdapter.getData()) {
            if (item.getType() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 轮播图
     */
    class BannerPagerAdapter extends PagerAdapter {

        /**
         * This is the list handed over in loadBanners. The fragment's ad listener edits it in
         * place, so it must not be replaced while a placeholder is expected at index 0.
         */
        private List<Advertisement> adverts;
        private Context context;

        public BannerPagerAdapter(Context context) {
            this.context = context;
        }

        public void setAdverts(List<Advertisement> adverts) {
            this.adverts = adverts;
        }

        @Override
        public int getCount() {
            return adverts == null ? 0 : adverts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
            // so adding or removing the placeholder shifts the pages right away.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // An empty picture marks the native ad page. If no ad view exists, the page stays an
            // empty FrameLayout.
            String url = adverts.get(position).getPicture();
            FrameLayout frameLayout = new FrameLayout(context);
            if (TextUtils.isEmpty(url)) {
                if (nativeExpressAD != null && nativeAdView != null) {
                    // A view can have only one parent. The ad view is detached by clearing the
                    // page that held it before it is added to this new page.
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeAllViews();
                    }
                    nativeAdView.render();
                    frameLayout.addView(nativeAdView);
                }
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(context, "indexbanner");
                        Advertisement advertisement = adverts.get(position);
                        switch (advertisement.getRedirect_type()) {
                            case "link":
                                // For link adverts an empty redirect value falls back to the
                                // advert's url; the redirect value must not be null, since isEmpty
                                // is called on it.
                                if (advertisement.getRedirect_value().isEmpty()) {
                                    WebPageTask pageLauncher = new WebPageTask();
                                    pageLauncher.setHttpUrl(advertisement.getUrl());
                                    pageLauncher.open(getActivity());
                                } else {
                                    WebPageTask pageLauncher = new WebPageTask();
                                    pageLauncher.setHttpUrl(advertisement.getRedirect_value());
                                    pageLauncher.open(getActivity());
                                }
                                break;
                            case "xcx"://打开小程序
                                AppUtils.openWeChatMiniProgram(getActivity(), advertisement.getRedirect_value(), advertisement.getUrl());
                                break;
                            case "product"://商品详情
                                AppNavigator.openProductDetail(getActivity(), advertisement.getRedirect_value());
                                break;
                            case "supplier"://供应商详情
                                AppNavigator.openMerchantDetailById(getActivity(), advertisement.getRedirect_value());
                                break;
                            default:
                                // Unknown redirect types open the advert url only when it is
                                // non-empty. The cast to Activity relies on the adapter being
                                // built with getActivity().
                                if (!TextUtils.isEmpty(advertisement.getUrl())) {
                                    AppNavigator.openWebPageWithRefresh((Activity) context, "", advertisement.getUrl(), true);
                                }
                                break;
                        }
                    }
                });
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageLoader.display(context, imageView, url);
            }
            container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Clearing the page also detaches the ad view, so instantiateItem can attach it to
            // another page.
            FrameLayout frameLayout = (FrameLayout) object;
            frameLayout.removeAllViews();
            container.removeView(frameLayout);
        }
    }

    /**
     * 构建缺省商品
     */
    private List<HomeListItem> createPlaceholderProducts() {
        // Brand and article number are set to "-" so the placeholder cards show dashes until real
        // data arrives.
        List<HomeListItem> cells = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Product product = new Product();
            product.setBrand("-");
            product.setArticle_number("-");
            cells.add(new HomeListItem(1, product, null, null));
        }
        return cells;
    }

    private void loadNativeAd() {
        // Any earlier ad view is released before a new ad object is created.
        destroyNativeAd();
        // The ad width is the screen width in dp. The height is the screen width divided by 2.6
        // before conversion, so a 1080 px wide screen gives about 415 px.
        int screenWidth = ThreadUtils.pxToDp(ThreadUtils.getScreenWidth());
        ADSize adSize = new ADSize(screenWidth, ThreadUtils.pxToDp(ThreadUtils.getScreenWidth() / (float) 2.6));
        nativeExpressAD = new NativeExpressAD(requireContext(), adSize, AdConfig.NATIVE_EXPRESS_POS_ID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Logger.log(context, "广告加载成功");
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }
                // Only the first returned view is used; loadAD(1) asks for a single ad. The
                // previous view, if any, is destroyed first.
                nativeAdView = list.get(0);
                // For ads of pattern type 2 the media listener is cleared before the view is
                // rendered.
                if (nativeAdView.getBoundData().getAdPatternType() == 2) {
                    nativeAdView.setMediaListener(null);
                }
                nativeAdView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Logger.log(context, "广告渲染失败: " + nativeAdView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Logger.log(context, "广告渲染成功");
                // The native ad can finish rendering after the banners arrive, so the placeholder
                // is added here as well. This runs only when the banner list is already non-empty
                // and has no placeholder yet.
                if (bannerAdapter.adverts != null && bannerAdapter.adverts.size() > 0
                        && !TextUtils.isEmpty(bannerAdapter.adverts.get(0).getPicture())) {
                    bannerAdapter.adverts.add(0, new Advertisement());
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Logger.log(context, "广告渲染关闭");
                // Closing the ad releases its view and removes the placeholder page, but only when
                // index 0 really is a placeholder.
                destroyNativeAd();
                if (bannerAdapter.adverts != null && bannerAdapter.adverts.size() > 0
                        && TextUtils.isEmpty(bannerAdapter.adverts.get(0).getPicture())) {
                    bannerAdapter.adverts.remove(0);
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.log(context, "没有广告数据：" + adError.getErrorMsg());
            }
        });
        // Requests one ad; the listener above receives the result on load, render, close or
        // failure.
        nativeExpressAD.loadAD(1);
    }
}
