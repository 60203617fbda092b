/*
 * Renders the introduction part of a product detail page: a square media area that switches
 * between an image pager and a video player, a merchant row, prices, and selectable size and color
 * tags. The base class calls initViews first, which builds the pager adapter and the video player.
 * The host then calls bindProduct and bindMerchant to fill the views, and bindProduct must come
 * after initViews because it writes into imageAdapter and videoPlayer. A tap on a size or color
 * tag updates both tag adapters, copies the tapped value into static fields on
 * ProductDetailActivity, and calls refreshSkuPrice. That method shows the price of the matching
 * SKU or falls back to the product-wide range. The expanded flag records which media view is
 * showing and is changed only by switchVideoMode.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentProductIntroductionBinding;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductKucunSkus;
import com.qualedex.application.model.ProductSkus;
import com.qualedex.application.ui.base.BaseListAdapter;
import com.qualedex.application.ui.base.BaseBindingFragment;
import app.util.AnalyticsUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.listview.ListViewHolder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import dialog.DialogHelper;
import app.merchant.AppNavigator;
import app.media.StrikethroughBuilder;
import app.util2.NumberUtils;
import utils.ThreadUtils;
import video.VideoController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses a view binding built from FragmentProductIntroductionBinding, and is itself the click
 * listener for the merchant row, the address text and the location button.
 */
public class ProductIntroductionFragment extends BaseBindingFragment<FragmentProductIntroductionBinding>
        implements View.OnClickListener {

    /**
     * Set by bindProductDetails. The price binders, switchVideoMode, refreshSkuPrice and the image
     * pager's click handler all read it, so none of them may run before a product is bound.
     */
    private Product product;
    /**
     * Set by bindMerchant. onClick ignores every click while it is still null.
     */
    private Merchant merchant;
    private GSYVideoPlayer videoPlayer;
    private VideoController videoController;
    /**
     * Both tag adapters are recreated on every product bind. The tag click listeners and
     * refreshSkuPrice read whichever instance is current when they run.
     */
    private SizeTagAdapter sizeAdapter;
    private ColorTagAdapter colorAdapter;
    private ImagePagerAdapter imageAdapter;
    /**
     * False means the image pager is showing and true means the video player is showing. It starts
     * false, which matches initVideoPlayer hiding the player.
     */
    private boolean expanded; // 视频展开、收起 状态

    @Override
    protected FragmentProductIntroductionBinding createBinding() {
        return FragmentProductIntroductionBinding.inflate(getLayoutInflater());
    }

    protected void onRefreshData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 设置轮播图区域为正方形
        int adBannerHeight = ThreadUtils.getScreenWidth();
        // The same value is passed as width and height, so the media area is a square with that
        // side length.
        binding.layoutMedia.setLayoutParams(new LinearLayout.LayoutParams(adBannerHeight, adBannerHeight));

        imageAdapter = new ImagePagerAdapter(getActivity());
        binding.ultraPagerView.setOrientation(1);
        binding.ultraPagerView.setAdapter(imageAdapter); // 设置适配器
        // The radius converts 4 dp to pixels using the display density, so the dots keep the same
        // physical size on different screens.
        binding.ultraPagerView.initIndicator()
                .setOrientation(1)
                .setFocusColor(Color.parseColor("#feb49a"))  // 圈点焦点颜色
                .setNormalColor(Color.parseColor("#e4e4e4")) // 圈点颜色
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        // 设置单项显示比例
        binding.ultraPagerView.setItemRatio(1.0);
        // 设置显示比例
        binding.ultraPagerView.setRatio(1.0F);
        // 关闭无限循环
        binding.ultraPagerView.setInfiniteLoop(false);
        // 不自动滚动
        binding.ultraPagerView.setAutoScroll(0);

        // Needs the binding, because it takes binding.videoPlayer as the player for the rest of
        // this fragment.
        initVideoPlayer();

        binding.layoutMerchant.setOnClickListener(this);
        binding.tvAddress.setOnClickListener(this);
        binding.btnLocation.setOnClickListener(this);

    }

    protected void onLazyLoad() {
    }

    /**
     * Prepares the player once per view. It gets a center-cropped thumbnail ImageView that
     * bindProductDetails later loads the cover into, no title or back button, and a fullscreen
     * button that opens a window-level fullscreen.
     */
    private void initVideoPlayer() {
        videoPlayer = binding.videoPlayer;
        // 设置视频缩略图
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        // 视频播放控制面板
        videoPlayer.getTitleTextView().setVisibility(View.GONE); //不显示标题
        videoPlayer.getBackButton().setVisibility(View.GONE);  //不显示返回键
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.startWindowFullscreen(getActivity(), false, false);
            }
        });
        videoPlayer.setIsTouchWiget(true);
        // 隐藏微窗口
        videoPlayer.hideSmallVideo();
        // The player starts hidden. switchVideoMode shows it when the user expands the video.
        videoPlayer.setVisibility(View.GONE);
    }

    protected void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    /**
     * Returns true when the back press was used to leave fullscreen, so the caller should not also
     * close the screen. Otherwise it returns false. It reads videoPlayer without a null check, so
     * initViews must already have run.
     */
    protected boolean handleBackPressed() {
        // 全屏状态下，退出全屏
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.onBackFullscreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every action here needs merchant data, so clicks that arrive before bindMerchant do
        // nothing.
        if (merchant == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_location: {
                // 路线导航
                AnalyticsUtils.onEventWithLabel(getActivity(), "navigation", "详情页");
                AppNavigator.openMerchantAddressMap(getActivity(), merchant);
                break;
            }
            case R.id.tvAddress: {
                // 复制地址
                if (merchant != null) {
                    ThreadUtils.copyToClipboard(merchant.getFirstAddress());
                    ThreadUtils.showToast("地址已复制到剪切板");
                }
                break;
            }
            case R.id.layout_merchant: {
                // 查看店铺
                AnalyticsUtils.onEvent(getActivity(), "entershop");
                AppNavigator.openMerchantDetailById(getActivity(), merchant.getUid());
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every player managed by GSYVideoManager once the view is gone, then releases
        // the controller if one is set.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (videoController != null) {
            videoController.release();
        }
    }

    @Override
    public void onPause() {
        // Pauses playback while the fragment is not in the foreground.
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming also pauses, so a return to the page leaves the video paused until the user
        // starts it again.
        pauseVideo();
    }

    /**
     * Fills the merchant row: name, address, tags, level picture, avatar and the deposit badge.
     * getList_tags is read without a null check, so the merchant must supply a list, which may be
     * empty.
     */
    public void bindMerchant(Merchant merchant) {
        this.merchant = merchant;

        binding.tvMerchantName.setText(merchant.getTitle());
        binding.tvAddress.setText("地址：" + merchant.getFirstAddress());

        // 商家标签
        List<String> list_tags = merchant.getList_tags();
        int labelCount = list_tags.size();
        LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all tag views. It gives each tag a right margin of 16
        // pixels, because LayoutParams margins are in pixels.
        lpTag.setMargins(0, 0, 16, 0);
        TextView tag;
        for (int i = 0; i < labelCount; i++) {
            tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_list_tag_item, null);
            tag.setLayoutParams(lpTag);
            TagCloudView.setMerchantTagStyle(getActivity(), tag, list_tags.get(i));
            binding.tgMerchant.addView(tag);
        }

        ImageLoader.display(getActivity(), binding.rbMerchantLevel, merchant.getLevel_pic());

        RequestOptions options = new RequestOptions();
        // Caches images on disk. The placeholder and error images are the same default, so a slow
        // load and a failed load look alike.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.mipmap.global_default);
        options.error(R.mipmap.global_default);

        Glide.with(getActivity())
                .load(merchant.getAvatar())
                .apply(options)
                .into(binding.ivMerchantLogo);

        // The deposit badge shows only when both values are positive. For example,
        // need_cash_deposit 1 with cash_deposit 0 hides it. Tapping the visible badge opens a
        // one-button dialog.
        if (merchant.getNeed_cash_deposit() > 0 && merchant.getCash_deposit() > 0) {
            binding.layoutDeposit.setVisibility(View.VISIBLE);
            binding.layoutDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.newSingleButtonDialog(getActivity(), "", "该商家已缴纳保证金", R.string.ensure, null).show();
                }
            });
        } else {
            binding.layoutDeposit.setVisibility(View.GONE);
        }
    }

    public void bindProduct(Product product) {
        bindProductDetails(product);
    }

    /**
     * Writes every product field into the views, builds new tag adapters with their listeners, and
     * picks the price layout from the sale state. It must run after initViews because it uses
     * imageAdapter and videoPlayer.
     */
    private void bindProductDetails(final Product product) {
        this.product = product;

        List<String> index_images = product.getIndex_images();
        // A null list leaves the pager showing its previous images. The adapter reports
        // POSITION_NONE, so notifyDataSetChanged rebuilds every page.
        if (index_images != null) {
            imageAdapter.setImages(index_images);
            imageAdapter.notifyDataSetChanged();
        }

        // 视频
        if (product.getVideo() != null && product.getVideo().size() > 0) {
            ImageLoader.display(getActivity(), (ImageView) videoPlayer.getThumbImageView(), product.getVideo().get(0).getCover());
            videoPlayer.setUp(product.getVideo().get(0).getPath(), true, product.getTitle());
            binding.llSwitch.setVisibility(View.VISIBLE);
            // Each button acts only in one direction: btnSwitch only expands and btnSwitchImg only
            // collapses. Tapping the button for the mode already showing does nothing.
            binding.btnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expanded) {
                        switchVideoMode();
                    }
                }
            });
            binding.btnSwitchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        switchVideoMode();
                    }
                }
            });
        } else {
            binding.llSwitch.setVisibility(View.GONE);
        }

        // The name line joins the brand and the article number with "&".
        binding.tvProductName.setText(product.getBrand() + "&" + product.getArticle_number());
        binding.tvProductExittime.setText(product.getExisting_time());
        if (TextUtils.isEmpty(product.getCharacters())) {
            binding.tvProductCharacters.setVisibility(View.GONE);
        } else {
            binding.tvProductCharacters.setText(product.getCharacters());
            binding.tvProductCharacters.setVisibility(View.VISIBLE);
        }
        if (!product.getIs_new()) {
            binding.tvNew.setVisibility(View.GONE);
        } else {
            binding.tvNew.setVisibility(View.VISIBLE);
        }

        SupportTagAdapter supportTagAdapter = new SupportTagAdapter(getActivity(), product.getBadge_tag());
        binding.tgSupport.setAdapter(supportTagAdapter);

        // Sale state 2 shows the end-of-sale block with the stock count and remark, hides the
        // normal price row and fills the clearance row through bindWholesalePrice. Any other value
        // shows the normal prices through bindPriceRange.
        if (product.getSale_state() == 2) {
            // 已下架
            binding.layoutProductEnd.setVisibility(View.VISIBLE);
            binding.tvProductEndNum.setText(getString(R.string.product_end_num, product.getKucun_num()));
            binding.tvProductEndRemark.setText(getString(R.string.product_end_remark, product.getKucun_comment()));
            binding.llPrice.setVisibility(View.GONE);
            binding.llCleanPrice.setVisibility(View.VISIBLE);
            bindWholesalePrice();
        } else {
            // 售卖中
            binding.layoutProductEnd.setVisibility(View.GONE);
            binding.llPrice.setVisibility(View.VISIBLE);
            binding.llCleanPrice.setVisibility(View.GONE);
            bindPriceRange();
        }

        binding.tgRemark.setTag14(product.getSearch_tag());

        // 尺码
        if (product.getSize() != null && product.getSize().size() > 0) {
            binding.tvSize.setVisibility(View.VISIBLE);
            sizeAdapter = new SizeTagAdapter(getContext(), product.getSize(), product.getSkus());
            binding.tgSize.setAdapter(sizeAdapter);
        } else {
            binding.tvSize.setVisibility(View.VISIBLE);
            binding.tgSize.setAdapter(sizeAdapter = new SizeTagAdapter(getContext(), Collections.singletonList("请查看商品明细或联系供货商"), product.getSkus()));
        }
        // Reads sizeAdapter at tap time. The static field receives the tapped item even on a
        // second tap, when selectSize clears the adapter's selection to null.
        binding.tgSize.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                ProductDetailActivity.selectedSize = sizeAdapter.getItem(position);
                sizeAdapter.selectSize(sizeAdapter.getItem(position));
                refreshSkuPrice();
            }
        });

        // 颜色
        if (product.getColor() != null && product.getColor().size() > 0) {
            // Blank color names are dropped before the adapter is built. For example, ["red", "",
            // "blue"] gives two tags.
            List<String> colorList = new ArrayList<>();
            for (String color : product.getColor()) {
                if (!TextUtils.isEmpty(color)) {
                    colorList.add(color);
                }
            }
            colorAdapter = new ColorTagAdapter(getContext(), colorList, product.getSkus());
            binding.tgColor.setAdapter(colorAdapter);
        } else {
            colorAdapter = new ColorTagAdapter(getContext(), Collections.singletonList("请查看商品明细或联系供货商"), product.getSkus());
            binding.tgColor.setAdapter(colorAdapter);
        }
        // A color tap also narrows the size tags. setColorFilter receives the new selection and
        // disables sizes with no SKU in that color; a cleared selection (null) lifts the filter.
        binding.tgColor.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                ProductDetailActivity.selectedColor = colorAdapter.getItem(position);
                colorAdapter.selectColor(colorAdapter.getItem(position));
                sizeAdapter.setColorFilter(colorAdapter.getSelectedColor(colorAdapter));
                refreshSkuPrice();
            }
        });

        // When the merchant hides statistics, both stats views are hidden. Otherwise the three
        // counters are shown with their labels.
        if (product.is_hide_stats()) {
            //商家是否隐藏统计
            binding.layoutIntroduce.setVisibility(View.GONE);
            binding.viewIntroduce.setVisibility(View.GONE);
        } else {
            // 热度
            binding.layoutIntroduce.setVisibility(View.VISIBLE);
            binding.viewIntroduce.setVisibility(View.VISIBLE);
            binding.tvIntroduce1.setText("总人气：" + product.getPopularity());
            binding.tvIntroduce2.setText("发布量：" + product.getTaobaoNum());
            binding.tvIntroduce3.setText("总下载：" + product.getDownloadNum());
        }

        // The first-release date needs a non-empty value and the hide flag turned off. The update
        // and delist dates need only a non-empty value.
        if (!TextUtils.isEmpty(product.getCreate_time()) && !product.isIs_hide_create_time()) {
            binding.tvDate.setText("首发：" + product.getCreate_time());
            binding.tvDate.setVisibility(View.VISIBLE);
        } else {
            binding.tvDate.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(product.getUpdate_time())) {
            binding.tvUpdateDate.setVisibility(View.GONE);
        } else {
            binding.tvUpdateDate.setText("更新：" + product.getUpdate_time());
            binding.tvUpdateDate.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(product.getDelist_time())) {
            binding.tvDelistTime.setVisibility(View.GONE);
        } else {
            binding.tvDelistTime.setVisibility(View.VISIBLE);
            binding.tvDelistTime.setText("下架：" + product.getDelist_time());
        }

        // 状态为 -1 或 0 时显示状态标识
        switch (product.getState()) {
            case -1: {
                binding.ivDelist.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                binding.ivDelist.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                binding.ivDelist.setVisibility(View.GONE);
                break;
            }
            case 2: {
                binding.ivDelist.setVisibility(View.GONE);
                break;
            }
            default: {
                binding.ivDelist.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 切换视频播放模式
     */
    private void switchVideoMode() {
        // Toggles between the two media modes. It swaps the two buttons' backgrounds and text
        // colors, flips expanded, swaps the visible media view, and pauses or starts playback.
        if (expanded) {
            // 收起视频
            binding.btnSwitch.setBackgroundResource(R.drawable.bg_corner24_white_alpha_e0);
            binding.btnSwitch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_video_normal, 0, 0, 0);
            binding.btnSwitch.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            binding.btnSwitchImg.setBackgroundResource(R.drawable.common_video_byn_bg);
            binding.btnSwitchImg.setTextColor(getActivity().getResources().getColor(R.color.white));
            expanded = false;
            binding.ultraPagerView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            // Pauses so playback does not continue while the player is hidden behind the image
            // pager.
            videoPlayer.onVideoPause();
            // 状态为 -1 或 0 时显示状态标识
            switch (product.getState()) {
                case -1: {
                    binding.ivDelist.setVisibility(View.VISIBLE);
                    break;
                }
                case 0: {
                    binding.ivDelist.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    binding.ivDelist.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    binding.ivDelist.setVisibility(View.GONE);
                    break;
                }
                default: {
                    binding.ivDelist.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            // 展开视频
            binding.btnSwitch.setBackgroundResource(R.drawable.common_video_byn_bg);
            binding.btnSwitch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_video_selected, 0, 0, 0);
            binding.btnSwitch.setTextColor(getActivity().getResources().getColor(R.color.white));
            binding.btnSwitchImg.setBackgroundResource(R.drawable.bg_corner24_white_alpha_e0);
            binding.btnSwitchImg.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            expanded = true;
            binding.ultraPagerView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);

            // 继续播放视频
            videoPlayer.onVideoResume();
            videoPlayer.startPlayLogic();
            // The delist mark stays hidden while the video is showing.
            binding.ivDelist.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定零售价梯度
     */
    private void bindWholesalePrice() {
        String str;
        StrikethroughBuilder builder;
        // 原价
        str = "原价￥" + NumberUtils.formatPrice(product.getOld_price());
        builder = StrikethroughBuilder.create(str);
        // The strike-through gets indices 0 and str.length() - 1. For example, "原价￥12.00" has
        // length 8, so the call passes 0 and 7.
        builder.strikeThrough(0, str.length() - 1);
        binding.tvOriginalPrice.setText(builder.build());

        // 显示价格梯度
        if (product.getPrice_skus() != null) {
            List<ProductKucunSkus> skusList = product.getPrice_skus();
            // 零售价梯度
            StringBuilder goods_number = new StringBuilder();
            for (ProductKucunSkus kucunSkus : skusList) {
                goods_number.append(kucunSkus.getNum()).append("双￥").append(NumberUtils.formatPrice(kucunSkus.getPrice())).append("       ");
            }
            binding.tvCleanMoneySn.setText(goods_number.toString());
        }

        // The wholesale price follows three cases. Empty or exactly "0" shows "电询" enlarged over
        // indices 0 to 2. A value containing "电询" is shown as it is, enlarged over its whole
        // length. Anything else is formatted as a number.
        if (TextUtils.isEmpty(product.getWholesale_price()) || TextUtils.equals("0", product.getWholesale_price())) {
            builder = StrikethroughBuilder.create("电询");
            builder.relativeSize(1.4f, 0, 2);
            binding.tvCleanMoneyZn.setText(builder.build());
        } else if (product.getWholesale_price().contains("电询")) {
            builder = StrikethroughBuilder.create(product.getWholesale_price());
            builder.relativeSize(1.4f, 0, product.getWholesale_price().length());
            binding.tvCleanMoneyZn.setText(builder.build());
        } else {
            // 是否为批发价区间
            if (product.getIs_whole_price_section() == 0) {
                // 非区间
                str = NumberUtils.formatPrice(product.getWholesale_price());
                builder = StrikethroughBuilder.create("￥" + str);
                // For str "88.00" (length 5) the text is "￥88.00", and the enlarged span is passed
                // as 1 to 4, starting after the currency sign.
                builder.relativeSize(1.4f, 1, str.length() - 1);
                binding.tvCleanMoneyZn.setText(builder.build());
            } else {
                // 区间
                String str1 = NumberUtils.formatPrice(product.getMin_wholesale_price());
                String str2 = NumberUtils.formatPrice(product.getMax_wholesale_price());
                builder = StrikethroughBuilder.create(String.format("￥%s - %s", str1, str2));
                // With two five-character prices, the first span is passed as 1 to 4. The second
                // is passed as 7 to 11, its start being the first price's length plus 2.
                builder.relativeSize(1.4f, 1, str1.length() - 1);
                builder.relativeSize(1.4f, str1.length() + 2, str1.length() + str2.length() + 1);
                binding.tvCleanMoneyZn.setText(builder.build());
            }
        }
    }

    /**
     * 绑定单价与批发价
     */
    private void bindPriceRange() {
        String str;
        StrikethroughBuilder builder;
        // 是否为单价区间
        if (product.getIs_price_section() == 0) {
            // 非区间
            if (NumberUtils.parseDouble(product.getPrice()) <= 0) {
                builder = StrikethroughBuilder.create("电询");
                builder.relativeSize(1.4f, 0, 2);
                binding.tvMoneySn.setText(builder.build());
            } else {
                str = NumberUtils.formatPrice(product.getPrice());
                builder = StrikethroughBuilder.create("￥" + str);
                builder.relativeSize(1.4f, 1, str.length() - 1);
                binding.tvMoneySn.setText(builder.build());
            }
        } else {
            // 区间
            String str1 = NumberUtils.formatPrice(product.getMin_price());
            String str2 = NumberUtils.formatPrice(product.getMax_price());
            builder = StrikethroughBuilder.create(String.format("￥%s - %s", str1, str2));
            builder.relativeSize(1.4f, 1, str1.length() - 1);
            builder.relativeSize(1.4f, str1.length() + 2, str1.length() + str2.length() + 1);
            binding.tvMoneySn.setText(builder.build());
        }

        // 批发价
        if (TextUtils.isEmpty(product.getWholesale_price()) || TextUtils.equals("0", product.getWholesale_price())) {
            builder = StrikethroughBuilder.create("电询");
            builder.relativeSize(1.4f, 0, 2);
            binding.tvMoneyZn.setText(builder.build());
        } else if (product.getWholesale_price().contains("电询")) {
            builder = StrikethroughBuilder.create(product.getWholesale_price());
            builder.relativeSize(1.4f, 0, product.getWholesale_price().length());
            binding.tvMoneyZn.setText(builder.build());
        } else {
            // 是否为批发价区间
            if (product.getIs_whole_price_section() == 0) {
                // 非区间
                str = NumberUtils.formatPrice(product.getWholesale_price());
                builder = StrikethroughBuilder.create("￥" + str);
                builder.relativeSize(1.4f, 1, str.length() - 1);
                binding.tvMoneyZn.setText(builder.build());
            } else {
                // 区间
                String str1 = NumberUtils.formatPrice(product.getMin_wholesale_price());
                String str2 = NumberUtils.formatPrice(product.getMax_wholesale_price());
                builder = StrikethroughBuilder.create(String.format("￥%s - %s", str1, str2));
                builder.relativeSize(1.4f, 1, str1.length() - 1);
                builder.relativeSize(1.4f, str1.length() + 2, str1.length() + str2.length() + 1);
                binding.tvMoneyZn.setText(builder.build());
            }
        }
    }

    // 刷新尺码、颜色的价格显示
    private void refreshSkuPrice() {
        // With no SKUs it returns early and leaves the prices already shown unchanged.
        if (product.getSkus() == null || product.getSkus().isEmpty()) {
            return;
        }
        ProductSkus skus = null;
        // Takes the first SKU whose color and size both equal the current selections under
        // TextUtils.equals. Case matters, and a null selection matches only a null field. So with
        // only a color chosen, a match needs an SKU whose size is null.
        for (ProductSkus sku : product.getSkus()) {
            if (TextUtils.equals(sku.getColor(), colorAdapter.getSelectedColor(colorAdapter))
                    && TextUtils.equals(sku.getSize(), sizeAdapter.getSelectedSize(sizeAdapter))) {
                skus = sku;
                break;
            }
        }
        // 找到价格明细，则显示选中颜色、尺码组合对应价格，找不到选择默认范围显示
        if (skus != null) {
            String str;
            StrikethroughBuilder builder;
            // 单价
            if (NumberUtils.parseDouble(skus.getPrice()) <= 0) {
                builder = StrikethroughBuilder.create("电询");
                builder.relativeSize(1.4f, 0, 2);
                binding.tvMoneySn.setText(builder.build());
            } else {
                str = NumberUtils.formatPrice(skus.getPrice());
                builder = StrikethroughBuilder.create("￥" + str);
                builder.relativeSize(1.4f, 1, str.length() - 1);
                binding.tvMoneySn.setText(builder.build());
            }
            // 批发价
            if (TextUtils.isEmpty(skus.getWhole_price()) || TextUtils.equals("0", skus.getWhole_price())) {
                builder = StrikethroughBuilder.create("电询");
                builder.relativeSize(1.4f, 0, 2);
                binding.tvMoneyZn.setText(builder.build());
            } else if (skus.getWhole_price().contains("电询")) {
                builder = StrikethroughBuilder.create(skus.getWhole_price());
                builder.relativeSize(1.4f, 0, skus.getWhole_price().length());
                binding.tvMoneyZn.setText(builder.build());
            } else {
                str = NumberUtils.formatPrice(skus.getWhole_price());
                builder = StrikethroughBuilder.create("￥" + str);
                builder.relativeSize(1.4f, 1, str.length() - 1);
                binding.tvMoneyZn.setText(builder.build());
            }
        } else {
            // With no exact match, for example when only a size is selected, the product-level
            // prices come back.
            bindPriceRange();
        }
    }

    /**
     * Pages through the product's images. The list comes from setImages, and the page count
     * follows that list.
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> images;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page is a FrameLayout wrapping a full-size, center-cropped image. Tapping it
            // opens the image browser at this position over the product's whole index_images list.
            String imageUrl = images.get(position);
            final FrameLayout frameLayout = new FrameLayout(context);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openImageBrowser(getActivity(), (ArrayList<String>) product.getIndex_images(), position);
                }
            });
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

            ImageLoader.load(context, imageView, imageUrl, R.mipmap.global_default);
            container.addView(frameLayout, new ViewGroup.LayoutParams(-1, -1));
            return frameLayout;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages, so a new image list fully replaces the old pages.
            return POSITION_NONE; // 刷新数据时重新创建页面
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the FrameLayout returned by instantiateItem. Its children are removed
            // before the frame is detached from the container.
            FrameLayout frameLayout = (FrameLayout) object;
            frameLayout.removeAllViews();
            container.removeView(frameLayout);
        }

        @Override
        public int getCount() {
            // Before the first setImages the list is null, which gives zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a reference comparison is enough.
            return view == object;
        }
    }

    /**
     * Size tags whose enabled state depends on the current color filter and the SKU list, with a
     * selection that toggles on repeated taps.
     */
    private final class SizeTagAdapter extends BaseListAdapter<String> {

        private String selectedSize;
        /**
         * Holds the color adapter's current selection; null or empty means no filter.
         */
        private String colorFilter;
        private List<ProductSkus> skus;

        public SizeTagAdapter(Context context, List<String> list, List<ProductSkus> skus) {
            super(context, list);
            this.skus = skus;
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_product_specification_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView textView = (TextView) holder.getConvertView();
            textView.setText(item);
            boolean enable = false;
            // With no color filter, any non-empty SKU list enables every size. With a filter, a
            // size is enabled only when some SKU has that color and that size, ignoring case. A
            // null or empty SKU list disables every size. For example, SKUs (Red, 40) and (Blue,
            // 41) with filter "red" enable 40 and disable 41.
            if (skus != null) {
                for (int i = 0; i < skus.size(); i++) {
                    if (TextUtils.isEmpty(colorFilter) ||
                            (skus.get(i).getColor().equalsIgnoreCase(colorFilter) && skus.get(i).getSize().equalsIgnoreCase(item))) {
                        enable = true;
                        break;
                    }
                }
            }
            textView.setEnabled(enable);
            // A tag looks selected only when it exactly equals selectedSize.
            textView.setSelected(TextUtils.equals(selectedSize, item));
        }

        /**
         * Returns the selection of the adapter passed in, not of this instance; callers pass the
         * same adapter.
         */
        public String getSelectedSize(SizeTagAdapter adapter) {
            return adapter.selectedSize;
        }

        public void setColorFilter(String color) {
            ProductIntroductionFragment.SizeTagAdapter.this.colorFilter = color;
            // Rebinds all tags so their enabled states reflect the new filter.
            notifyDataSetChanged();
        }

        /**
         * Tapping the selected size clears it to null, and tapping any other size selects that
         * one. For example, 40 then 40 leaves nothing selected.
         */
        public void selectSize(String size) {
            if (TextUtils.equals(size, selectedSize)) {
                selectedSize = null;
            } else {
                selectedSize = size;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Color tags. A color is enabled when any SKU has it, ignoring case, and the selection toggles
     * the same way as for sizes.
     */
    private final class ColorTagAdapter extends BaseListAdapter<String> {

        private String selectedColor;
        private List<ProductSkus> skus;

        public ColorTagAdapter(Context context, List<String> list, List<ProductSkus> skus) {
            super(context, list);
            this.skus = skus;
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_product_specification_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView textView = (TextView) holder.getConvertView();
            textView.setText(item);
            boolean enable = false;
            if (skus != null) {
                for (int i = 0; i < skus.size(); i++) {
                    if (skus.get(i).getColor().equalsIgnoreCase(item)) {
                        enable = true;
                        break;
                    }
                }
            }
            textView.setEnabled(enable);
            textView.setSelected(TextUtils.equals(selectedColor, item));
        }

        public String getSelectedColor(ColorTagAdapter adapter) {
            return adapter.selectedColor;
        }

        /**
         * Tapping the selected color again clears it to null. The caller then passes null to
         * setColorFilter, which re-enables the sizes.
         */
        public void selectColor(String color) {
            if (TextUtils.equals(color, selectedColor)) {
                selectedColor = null;
            } else {
                selectedColor = color;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows each badge string as plain text, with no enabled or selected state.
     */
    private final class SupportTagAdapter extends BaseListAdapter<String> {

        public SupportTagAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_product_support_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView textView = (TextView) holder.getConvertView();
            textView.setText(item);
        }
    }

}
