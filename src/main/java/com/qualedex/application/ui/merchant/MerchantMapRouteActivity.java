/*
 * Shows one merchant on a Baidu map and lets the user start a driving route to it. The merchant
 * arrives as a Parcelable intent extra in initData, and initView reads it to centre a marker once
 * the map has loaded and to fill the name, address and cached user-address labels. Each onStart
 * asks for fine-location permission and, when it is granted, requests a location; the success and
 * failure broadcasts then update the cached address and its label or show a toast. The route
 * button either routes straight to the merchant or, when its address text gives several addresses,
 * opens a picker.
 */
package com.qualedex.application.ui.merchant;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.qualedex.application.session.K3SettingConfigManager;
import com.qualedex.application.R;
import com.qualedex.application.map.BaiduMapUtils;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.map.MapCoordinateConverterUtil;
import com.qualedex.application.map.MapLocationService;
import com.qualedex.application.map.MapNavigationHelper;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseReceiverActivity;
import com.qualedex.application.ui.dialog.NavigationAddressDialog;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantMapRouteActivity extends BaseReceiverActivity {

    /**
     * Intent extra key under which callers must pass the Merchant Parcelable; initData reads it,
     * and initView and the click callbacks use mMerchant without a null check.
     */
    public static final String EXTRA_KEY_MERCHANT = "merchant";

    private TextureMapView mBaiduMapView;
    private BaiduMap mBaiduMap;
    private Merchant mMerchant;
    private TextView btn_location;

    private TextView tv_merchant_name;
    private TextView tv_merchant_address;
    private TextView tv_my_address;

    /**
     * broadcastReceiver switches on exactly these two action strings, so renaming an action means
     * changing it in both places.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("INTENT_FILTER_LOCATION_SUCCESS");
        list.add("INTENT_FILTER_LOCATION_FAIL");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "INTENT_FILTER_LOCATION_SUCCESS":
                MapAddress mapAddress = intent.getParcelableExtra("address");
                // The new address is stored first and then read back through the same manager, so
                // the label shows whatever the manager now holds; if that read gives null, the
                // not-located text is shown instead.
                K3SettingConfigManager.init(getApplicationContext()).saveLocationAddress(mapAddress);
                if (K3SettingConfigManager.init(getApplicationContext()).getLocationAddress() != null) {
                    tv_my_address.setText(K3SettingConfigManager.init(getApplicationContext()).getLocationAddress().getAddress());
                } else {
                    tv_my_address.setText("未定位到位置");
                }
                break;
            case "INTENT_FILTER_LOCATION_FAIL":
                showToast("定位失败");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_map_route;
    }

    /**
     * Left empty: this screen loads nothing beyond the merchant taken from the intent.
     */
    @Override
    protected void initLoad() {
    }

    @Override
    protected void initData() {
        mMerchant = getIntent().getParcelableExtra(EXTRA_KEY_MERCHANT);
    }

    @Override
    protected void initView() {
        showActionBarTitle("导航");

        // The Baidu map manager is initialised before the TextureMapView is looked up and its
        // BaiduMap obtained, and the code below uses that map.
        BMapManager.init();
        this.mBaiduMapView = (TextureMapView) findViewById(R.id.mapView);
        this.mBaiduMap = this.mBaiduMapView.getMap();

        // The merchant marker is drawn only after the map reports that it has loaded, and it uses
        // the merchant's stored latitude and longitude.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng merchantLatLng = BaiduMapUtils.parserLatLng(mMerchant.getLatitude(), mMerchant.getLongitude());
                //添加标记-商家地址
                BaiduMapUtils.BiaduMapMarker marker = new BaiduMapUtils.BiaduMapMarker(merchantLatLng, R.drawable.icon_location, "");
                BaiduMapUtils.drawMarkerCenter(getActivity(), mBaiduMap, marker, false);
            }
        });

        btn_location = (TextView) findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Splits the merchant's address text into MapAddress entries. A list with zero or
                // one entries routes directly to the merchant, while two or more open the picker
                // dialog; for example, a single address starts a driving route at once.
                List<MapAddress> addressList = AppUtils.filterAddressesWithDesc(mMerchant.getAddress());
                if (addressList.size() <= 1) {
                    // The direct route uses the merchant's own coordinates, with its first address
                    // as the destination name; the MapAddress built here only carries that name
                    // into startBaiduMapRoutePlan.
                    LatLng merchantLatLng = BaiduMapUtils.parserLatLng(mMerchant.getLatitude(), mMerchant.getLongitude());
                    MapAddress mapAddress = new MapAddress();
                    mapAddress.setAddress(mMerchant.getFirstAddress());
                    mapAddress.setLatitude(merchantLatLng.latitude);
                    mapAddress.setLongitude(merchantLatLng.longitude);

                    MapNavigationHelper.startBaiduMapRoutePlan(getActivity(), merchantLatLng.latitude, merchantLatLng.longitude, mapAddress.getAddress(), "driving");
                } else {
                    NavigationAddressDialog navigationAddressDialog = new NavigationAddressDialog(MerchantMapRouteActivity.this);
                    navigationAddressDialog.addSheetItem(addressList, new NavigationAddressDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(MapAddress mapAddress) {
                            // A picked address is routed only when both its latitude and longitude
                            // are non-zero. For example, latitude 0 with longitude 120 fails this
                            // test, so the address text is copied to the clipboard and a toast is
                            // shown instead.
                            if (mapAddress.getLatitude() != 0 && mapAddress.getLongitude() != 0) {
                                MapNavigationHelper.startBaiduMapRoutePlan(getActivity(), mapAddress.getLatitude(), mapAddress.getLongitude(), mapAddress.getAddress(), "driving");
                            } else {
                                //地址复制到剪切板
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // 创建普通字符型ClipData
                                ClipData mClipData = ClipData.newPlainText("Address", mapAddress.getAddress());
                                // 将ClipData内容放到系统剪贴板里。
                                cm.setPrimaryClip(mClipData);
                                Toast.makeText(MerchantMapRouteActivity.this, "地址以复制到剪切板", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    navigationAddressDialog.show();
                }
            }
        });

        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
        tv_my_address = (TextView) findViewById(R.id.tv_my_address);

        tv_merchant_name.setText(mMerchant.getTitle());
        tv_merchant_address.setText(mMerchant.getFirstAddress());

        // Until a success broadcast replaces it, the label shows the last cached location address,
        // or the not-located text if none is cached.
        if (K3SettingConfigManager.init(getApplicationContext()).getLocationAddress() != null) {
            tv_my_address.setText(K3SettingConfigManager.init(getApplicationContext()).getLocationAddress().getAddress());
        } else {
            tv_my_address.setText("未定位到位置");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back to the screen asks for a location again. Only
        // a granted ACCESS_FINE_LOCATION leads to MapLocationService.requestLocation; a denial
        // does nothing and leaves the label as it was.
        requestPermissions(R.string.permission_request_title, R.string.permission_request_message, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissionsGranted) {
                MapLocationService.requestLocation(getActivity());
            }

            @Override
            public void onPermissionDenied(String[] permissionsDenied) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
