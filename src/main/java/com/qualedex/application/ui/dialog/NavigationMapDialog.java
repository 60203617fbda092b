/*
 * A bottom sheet that offers three map apps for driving directions to one destination, which is
 * set through setAddress. The layout is built in the constructor, and the cancel view and all
 * three map rows share onClick. Each map row reads the saved current location from
 * K3SettingConfigManager as the start point and substitutes zero coordinates when none is stored.
 * It then hands start and destination to the matching MapNavigationHelper method and dismisses the
 * sheet. The Baidu row passes the destination coordinates unchanged, while the other two first
 * pass them through MapCoordinateConverterUtil.bd_encrypt.
 */
package com.qualedex.application.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.map.MapCoordinateConverterUtil;
import com.qualedex.application.map.MapNavigationHelper;
import com.qualedex.application.session.K3SettingConfigManager;

public class NavigationMapDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_title;
    private TextView tv_gps_cancel;

    private RelativeLayout rl_gps_baidu_map;
    private RelativeLayout rl_gps_gaode_map;
    private RelativeLayout rl_gps_tencent_map;

    private MapAddress mAddress;

    public NavigationMapDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
        initView();
    }

    public NavigationMapDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    private void init() {

    }

    private void initView() {
        // Building the view in the constructor attaches every listener before show() is called.
        setContentView(R.layout.dialog_navigation_map);

        setCancelable(true);
        // The back button closes the sheet, but outside touches do not.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_gps_cancel = (TextView) findViewById(R.id.tv_gps_cancel);

        rl_gps_baidu_map = (RelativeLayout) findViewById(R.id.rl_gps_baidu_map);
        rl_gps_gaode_map = (RelativeLayout) findViewById(R.id.rl_gps_gaode_map);
        rl_gps_tencent_map = (RelativeLayout) findViewById(R.id.rl_gps_tencent_map);

        tv_gps_cancel.setOnClickListener(this);
        rl_gps_baidu_map.setOnClickListener(this);
        rl_gps_gaode_map.setOnClickListener(this);
        rl_gps_tencent_map.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_gps_cancel:
                dismiss();
                break;

            case R.id.rl_gps_baidu_map:

                // The location is looked up on each tap, so the most recently saved one is used.
                MapAddress locationAddress = K3SettingConfigManager.init(getContext().getApplicationContext()).getLocationAddress();
                // With no stored location the start becomes a MapAddress at latitude 0 and
                // longitude 0, so the route call still receives numbers and a non-null address.
                if (locationAddress == null) {
                    locationAddress = new MapAddress();
                    locationAddress.setLatitude(0);
                    locationAddress.setLongitude(0);
                    locationAddress.setAddress("");
                }

                LatLng startPoint = new LatLng(locationAddress.getLatitude(), locationAddress.getLongitude());
                // setAddress must be called before any map row is tapped, because a null mAddress
                // throws here.
                LatLng endPoint = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());

                // Start and end coordinates go through exactly as stored, with "driving" as the
                // mode argument.
                MapNavigationHelper.startBaiduMapRoutePlan(getContext(),
                        startPoint.latitude, startPoint.longitude, locationAddress.getAddress(),
                        endPoint.latitude, endPoint.longitude, mAddress.getAddress(),
                        "driving");
                dismiss();
                break;

            case R.id.rl_gps_gaode_map:
                locationAddress = K3SettingConfigManager.init(getContext().getApplicationContext()).getLocationAddress();
                if (locationAddress == null) {
                    locationAddress = new MapAddress();
                    locationAddress.setLatitude(0);
                    locationAddress.setLongitude(0);
                    locationAddress.setAddress("");
                }

                startPoint = new LatLng(locationAddress.getLatitude(), locationAddress.getLongitude());
                endPoint = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());

                // Only the destination is converted, and the start point passes through as stored.
                // Element 0 of the result fills the destination latitude slot below and element 1
                // fills the longitude slot.
                double[] endPos = MapCoordinateConverterUtil.bd_encrypt(endPoint.latitude, endPoint.longitude);
                MapNavigationHelper.startAutoMapRoutePlan(getContext(),
                        startPoint.latitude, startPoint.longitude, locationAddress.getAddress(),
                        endPos[0], endPos[1], mAddress.getAddress(),
                        0);
                dismiss();
                break;

            case R.id.rl_gps_tencent_map:
                locationAddress = K3SettingConfigManager.init(getContext().getApplicationContext()).getLocationAddress();
                if (locationAddress == null) {
                    locationAddress = new MapAddress();
                    locationAddress.setLatitude(0);
                    locationAddress.setLongitude(0);
                    locationAddress.setAddress("");
                }

                startPoint = new LatLng(locationAddress.getLatitude(), locationAddress.getLongitude());
                endPoint = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());

                // This is the same destination conversion as the previous case, and the call below
                // passes "drive" as its mode argument.
                double[] tpos = MapCoordinateConverterUtil.bd_encrypt(endPoint.latitude, endPoint.longitude);

                MapNavigationHelper.startTencentMapRoutePlan(getContext(),
                        startPoint.latitude, startPoint.longitude, locationAddress.getAddress(),
                        tpos[0], tpos[1], mAddress.getAddress(),
                        "drive");
                dismiss();
                break;

        }
    }

    /**
     * Only the reference is stored, and the row handlers read it when tapped, so it can be set any
     * time before a tap.
     */
    public void setAddress(MapAddress address) {
        mAddress = address;
    }

}
