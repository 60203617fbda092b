/*
 * Lists photography merchants for one district, with an advertisement banner as the list header.
 * The district comes from the arguments set in newInstance. createAdapter builds the banner and
 * adds it as a header, and loadData requests merchant pages filtered by district. markLazyPending
 * also fetches ads, which setupBanner binds to the banner, or hides the banner when none arrive.
 * Row clicks open the merchant detail, and the contact button opens a sheet to call the phone or
 * start a QQ chat.
 */
package com.qualedex.application.ui.photography;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.http.task.CommonTask.AdvertisementTask;
import com.qualedex.application.http.task.PhotographyTask.PhotographyListTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Advertisement;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import com.qualedex.application.ui.dialog.ActionSheetDialog;
import app.util.AppUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import app.util2.DeviceUtils;
import utils.ThreadUtils;

import java.util.List;

import app.merchant.AppNavigator;

public class PhotographyListFragment extends BaseListFragment<Photography> {

    /**
     * The category key from the hosting activity, read once in initBeforeViews.
     */
    private String district;
    /**
     * Shared between setupBanner and the banner's click handlers, which read it at the moment of
     * the click.
     */
    private List<Advertisement> advertisements;

    /**
     * 创建一个实例
     *
     * @return Fragment
     */
    public static Fragment newInstance(String district) {
        // Android keeps the arguments bundle when it re-creates the fragment, so the district is
        // stored here rather than passed to a constructor.
        Bundle bundle = new Bundle();
        bundle.putString("district", district);

        Fragment fragment = new PhotographyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        // getArguments() is non-null only when the fragment was created through newInstance.
        district = getArguments().getString("district");
    }

    @Override
    protected PhotographyListAdapter createAdapter() {
        PhotographyListAdapter adapter = new PhotographyListAdapter(getActivity());
        // setupBanner dereferences banner in both of its branches, so an ad response must arrive
        // after createAdapter has run.
        banner = new UltraPagerView(getActivity());
        adapter.addHeaderView(banner);
        return adapter;
    }

    @Override
    protected void loadData(int pageNum) {
        // The district is wrapped as a "district" key-value filter by AppUtils.appendKeyValue,
        // starting from a null base.
        String districtValue = AppUtils.appendKeyValue(null, "district", district);
        // pageNum is passed through so the base list can request successive pages; the last
        // argument is an empty string.
        BaseTask<Group<Photography>> request = new PhotographyListTask(pageNum, districtValue, "");
        request.setCallback(new ApiCallback<Group<Photography>>() {
            @Override
            public void onSuccess(Group<Photography> data) {
                // getTotalSize is the total the base list receives for paging.
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String error) {
                onLoadFailed(error);
            }
        });
        request.execute(this);
    }

    private UltraPagerView banner;
    private BannerPagerAdapter bannerAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        // Adds 8 dp below rows; SpacingItemDecoration decides which positions get it.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 8));
    }

    @Override
    protected void markLazyPending() {
        // Ads load each time this hook runs, and each successful load builds a new banner adapter.
        super.markLazyPending();
        // 加载广告信息
        loadAdvertisements();
    }

    @Override
    public void onItemClick(View view, int position) {
        Photography item = adapter.getItem(position);
        // Both a row click and btn_product open the detail page by the merchant's uid.
        AppNavigator.openPhotographyDetail(getActivity(), item.getUid());
    }

    @Override
    public void onItemChildClick(View childView, int position) {
        // Both action-sheet listeners below capture item, so they act on the row that was clicked.
        Photography item = adapter.getItem(position);
        switch (childView.getId()) {
            case R.id.btn_product:
                AppNavigator.openPhotographyDetail(getActivity(), item.getUid());
                break;
            case R.id.btn_contact:
                // The contact sheet has two blue items, one to dial the phone and one to open a QQ
                // chat; neither listener uses the position it receives.
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.addItemWithColor("拨打电话:" + item.getPhone(),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                DeviceUtils.callPhone(getActivity(), item.getPhone());
                            }
                        });
                dialog.addItemWithColor("联系QQ:" + item.getQq(),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                AppUtils.openQqChat(getActivity(), item.getQq());
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void loadAdvertisements() {
        BaseTask<List<Advertisement>> request = new AdvertisementTask(2);
        request.setCallback(new ApiCallback<List<Advertisement>>() {

            @Override
            public void onSuccess(List<Advertisement> data) {
                advertisements = data;
                setupBanner();
            }

            // A failure is ignored, so the banner keeps whatever it already shows, or stays
            // without pages if no earlier load succeeded.
            @Override
            public void onFailure(int code, String error) {
            }
        });
        request.execute(this);
    }

    private void setupBanner() {
        // A null or empty ad list hides the banner; otherwise the banner gets a new adapter and
        // indicator.
        if (advertisements != null && advertisements.size() > 0) {
            bannerAdapter = new BannerPagerAdapter(getActivity());
            bannerAdapter.setAdvertisements(advertisements);
            banner.setOrientation(1);
            banner.setAdapter(bannerAdapter);
            // Indicator dots are gray for the current page and white otherwise, with 12 padding
            // and a 4 dp radius converted to pixels for the display density. They sit centered at
            // the bottom with a 16 bottom margin.
            banner.initIndicator().setOrientation(1)
                    .setFocusColor(Color.GRAY)
                    .setNormalColor(Color.WHITE)
                    .setIndicatorPadding(12)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                            .getDisplayMetrics()))
                    .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                    .setMargin(0, 0, 0, 16)
                    .build();
            // Looping, auto-scroll, the 2.7 ratios and the scroll time are set after the adapter
            // and indicator are attached.
            banner.setInfiniteLoop(true);
            banner.setAutoScroll(5000);
            banner.setOrientation(1);
            banner.setItemRatio(2.7f);
            banner.setRatio(2.7f);
            banner.setScrollTime(2000);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter for the ads. Each page is a FrameLayout wrapping one center-cropped image
     * loaded from the advertisement's picture URL.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * setupBanner sets this reference before attaching the adapter, and getCount reads it.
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
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the FrameLayout returned by instantiateItem; its image is removed before
            // the container drops it.
            FrameLayout layout = (FrameLayout) object;
            layout.removeAllViews();
            container.removeView(layout);
        }

        @Override
        public int getCount() {
            return advertisements == null ? 0 : advertisements.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the same view it adds to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The pager only asks for positions below getCount, so advertisements is non-null
            // here.
            String url = advertisements.get(position).getPicture();
            // 容器
            FrameLayout layout = new FrameLayout(context);
            // 图片
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击时读取 fragment 中保存的广告列表
                    if (PhotographyListFragment.this.advertisements != null) {
                        Advertisement advertisement = PhotographyListFragment.this.advertisements.get(position);
                        if (!TextUtils.isEmpty(advertisement.getUrl())) {
                            AppNavigator.openWebPage(getActivity(), advertisement.getUrl());
                        }
                    }
                }
            });

            // 添加图片到容器
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layout.addView(imageView, fl);

            // The image loads into the view after the view is placed in its frame.
            ImageLoader.loadImage(context, imageView, url);

            // 把容器添加到vp
            container.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return layout;
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(Context context, int spacing) {
            // The spacing is converted from dp to pixels once, when the decoration is created.
            this.spacing = ThreadUtils.dp2px(spacing);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // Layout positions 0 and 1 get no bottom offset, and every position from 2 on gets
            // spacing; for example, position 2 gets the 8 dp given in initViews.
            if (position > 1) {
                outRect.bottom = spacing;
            }
        }
    }
}
