/*
 * Runs a background service that gets the device position from a location client and reports it to
 * the rest of the app as local broadcasts. Each fix is judged a success or a failure by its type
 * code. A GPS fix is first sent to an asynchronous reverse geocoder, while other fixes become a
 * MapAddress at once. The static helpers start the service or, if it is already running, send it a
 * control broadcast that its receiver routes to the instance methods. The client and its option
 * are created once by startLocation and shared by every later start, request, stop and interval
 * change.
 */
package com.qualedex.application.map;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualedex.application.R;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MapLocationService extends Service {

    private static final String TAG = "MapLocationService";

    /**
     * Control actions for the in-process receiver registered in onCreate; the static helpers send
     * them only when the service is already running.
     */
    public static final String INTENT_ACTION_LOCATION_START = "intent_action_location_start";
    public static final String INTENT_ACTION_LOCATION_REQUEST = "intent_action_location_request";
    public static final String INTENT_ACTION_LOCATION_STOP = "intent_action_location_stop";

    /**
     * Result actions: success carries a MapAddress under the "address" extra, and failure carries
     * a text under the "message" extra.
     */
    public static final String INTENT_FILTER_LOCATION_SUCCESS = "INTENT_FILTER_LOCATION_SUCCESS";
    public static final String INTENT_FILTER_LOCATION_FAIL = "INTENT_FILTER_LOCATION_FAIL";

    /**
     * Base scan interval in seconds; it is multiplied by 1000 for the client and scaled by
     * setLocationSpan according to speed.
     */
    private int SPAN_INTERVAL = 30;

    /**
     * Both stay null until the first startLocation call, so stopLocation and requestLocation must
     * check for null before touching the client.
     */
    private LocationClient mLocationClient = null;
    private LocationClientOption mLocationOption;

    /**
     * One geocoder shared by every instance of this class; reverseGeoParse replaces its listener
     * on each call, so a result goes to the listener set by the latest call.
     */
    static GeoCoder geoCoder = GeoCoder.newInstance();

    /**
     * Called by the location client for each fix; it is registered only after mLocationOption
     * exists, so setLocationSpan can rely on the option.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (handleLocationResult(location)) {
                handleLocationSuccess(location);
            } else {
                handleLocationFail(location);
            }
        }
    };

    /**
     * Maps each control action to its instance method; any other action falls through the switch
     * and does nothing.
     */
    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case INTENT_ACTION_LOCATION_START:
                    startLocation();
                    break;
                case INTENT_ACTION_LOCATION_STOP:
                    stopLocation();
                    break;
                case INTENT_ACTION_LOCATION_REQUEST:
                    requestLocation();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; callers control the service only through startService and the
        // control broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "启动定位服务");
        IntentFilter filter = new IntentFilter();
        filter.addAction(MapLocationService.INTENT_ACTION_LOCATION_START);
        filter.addAction(MapLocationService.INTENT_ACTION_LOCATION_STOP);
        filter.addAction(MapLocationService.INTENT_ACTION_LOCATION_REQUEST);
        // Registered with the local manager, so only broadcasts from this process reach it;
        // onDestroy unregisters this same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocationReceiver, filter);

        // From Android O a started background service has to run in the foreground, so a channel
        // is created and a bare notification with id 1 is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("cn.k3.xinkuan5", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(1, new Notification.Builder(getApplicationContext(), "cn.k3.xinkuan5").build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every start command, including the first one sent by the static helpers, starts locating
        // or asks for one more fix; START_STICKY asks the system to recreate the service after it
        // is killed.
        startLocation();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "定位服务已停止");
        // The client is stopped before the receiver is removed, so no control broadcast can
        // restart it during teardown.
        stopLocation();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
    }

    /**
     * 根据定位类型判断定位是否成功
     */
    private boolean handleLocationResult(BDLocation location) {
        // A null fix counts as a failure, and handleLocationFail accepts null.
        if (location == null) {
            return false;
        }

        int locType = location.getLocType();
        // Only these listed type codes count as failures; every other code, including any not
        // listed, is treated as a usable fix.
        switch (locType) {
            case 0:
            case 167:
            case 62:
            case 63:
            case 67:
            case 68:
                return false;
        }
        return true;
    }

    /**
     * 处理定位成功
     */
    private void handleLocationSuccess(BDLocation location) {
        // The interval is adapted before the client stops, so the next start scans at the new
        // span; after each successful fix the client is stopped, and further fixes need a start or
        // a request.
        setLocationSpan(location);
        stopLocation();

        // In the GPS branch below, this object is dropped and the broadcast address is built later
        // from the geocoder result.
        MapAddress address = new MapAddress();
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());

        // GPS定位，需要解析地址信息
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            Logger.d(TAG, "定位成功：GPS定位，需要启动经纬度地址解析");
            reverseGeoParse(location.getLatitude(), location.getLongitude());
            return;
        }

        // Null parts are turned into empty strings, so these three fields are never null in the
        // broadcast.
        address.setProvince(location.getProvince() == null ? "" : location.getProvince());
        address.setCity(location.getCity() == null ? "" : location.getCity());
        address.setCounty(location.getDistrict() == null ? "" : location.getDistrict());

        // The street number is appended straight after the street with no separator.
        if (!TextUtils.isEmpty(location.getStreetNumber())) {
            // 街道+门牌号
            address.setAddress(location.getStreet() + location.getStreetNumber());
        } else {
            // 街道
            address.setAddress(location.getStreet() == null ? "" : location.getStreet());
        }

        // The full address string is passed on exactly as the fix gives it, and it may be null.
        address.setAdditionaladdress(location.getAddrStr());

        Logger.d(TAG, "定位成功：" + address.toString());
        sendLocationSuccessBroadcast(address);
    }

    /**
     * Coordinates come from the geocoder result, not from the original fix; the extra address
     * field is left unset on this path.
     */
    private void handleReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            return;
        }
        MapAddress address = new MapAddress();
        address.setLatitude(result.getLocation().latitude);
        address.setLongitude(result.getLocation().longitude);
        address.setProvince(result.getAddressDetail().province);
        address.setCity(result.getAddressDetail().city);
        address.setCounty(result.getAddressDetail().district);

        address.setAddress(result.getAddress());
        Logger.d(TAG, "反解析地址成功：" + address.toString());
        sendLocationSuccessBroadcast(address);
    }

    private void handleLocationFail(BDLocation location) {
        // The type description goes only to the log; listeners always receive the same fixed
        // failure text.
        Logger.d(TAG, "定位失败：" + (location == null ? "" : location.getLocTypeDescription()));
        sendLocationFailBroadcast("定位失败");
    }

    /**
     * Worked values with SPAN_INTERVAL 30: speed below 1 gives 30*1000*2 = 60000 ms, speed above
     * 10 gives 30/6*1000 = 5000 ms (integer division), and anything from 1 to 10 gives 30000 ms.
     */
    private void setLocationSpan(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getSpeed() < 1f) {
            mLocationOption.setScanSpan(SPAN_INTERVAL * 1000 * 2);
            mLocationClient.setLocOption(mLocationOption);
        } else if (location.getSpeed() > 10f) {
            mLocationOption.setScanSpan(SPAN_INTERVAL / 6 * 1000);
            mLocationClient.setLocOption(mLocationOption);
        } else {
            mLocationOption.setScanSpan(SPAN_INTERVAL * 1000);
            mLocationClient.setLocOption(mLocationOption);
        }
    }

    /**
     * The first call builds and configures the client and registers the listener; later calls
     * reuse them. A running client is asked for one more fix, and a stopped one is started.
     */
    private void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationOption = new LocationClientOption();
            mLocationOption.setCoorType("bd09ll");
            mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocationOption.setIsNeedAddress(true);
            mLocationOption.setNeedNewVersionRgc(true);
            // 不需要方向信息
            mLocationOption.setNeedDeviceDirect(false);
            // 需要位置语义化结果
            mLocationOption.setIsNeedLocationDescribe(true);
            // 不需要周边POI列表
            mLocationOption.setIsNeedLocationPoiList(false);
            mLocationOption.SetIgnoreCacheException(false);
            // 使用gps
            mLocationOption.setOpenGps(true);
            mLocationOption.setIsNeedAltitude(false);
            // Initial span is 30 * 1000 = 30000 ms, the same value setLocationSpan uses for the
            // middle speed band.
            mLocationOption.setScanSpan(SPAN_INTERVAL * 1000);// 设置发起定位请求的间隔时间，单位毫秒

            // 需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
            mLocationClient.setLocOption(mLocationOption);
            // 注册监听函数
            mLocationClient.registerLocationListener(mLocationListener);
        }
        if (mLocationClient.isStarted()) {
            Logger.d(TAG, "请求定位");
            mLocationClient.requestLocation();
        } else {
            Logger.d(TAG, "开始定位");
            mLocationClient.start();
        }
    }

    /**
     * Only stops the client; the client, its option and its listener are kept, so startLocation
     * can restart it without rebuilding anything.
     */
    private void stopLocation() {
        Logger.d(TAG, "停止定位");
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Since each successful fix stops the client, the usual path here is the fallback to
     * startLocation.
     */
    private void requestLocation() {
        Logger.d(TAG, "请求定位");
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            startLocation();
        }
    }

    /**
     * Called from handleLocationSuccess for GPS fixes; the listener is set before the request is
     * sent, so it is in place when the result arrives.
     */
    public void reverseGeoParse(double latitude, double longitude) {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result or any error code ends in the failure broadcast; only a clean
                // result reaches handleReverseGeoCodeResult.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    sendLocationFailBroadcast("定位失败");
                    return;
                }
                handleReverseGeoCodeResult(reverseGeoCodeResult);
            }
        });
        LatLng point = new LatLng(latitude, longitude);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(point);
        reverseGeoCodeOption.radius(100);
        // Asynchronous. A failed or null lookup sends a fail broadcast.
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void sendLocationSuccessBroadcast(MapAddress address) {
        Intent intent = new Intent(INTENT_FILTER_LOCATION_SUCCESS);
        // This putExtra call compiles only because MapAddress is Serializable or Parcelable; the
        // object travels inside the local broadcast.
        intent.putExtra("address", address);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void sendLocationFailBroadcast(String msg) {
        Intent intent = new Intent(INTENT_FILTER_LOCATION_FAIL);
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 启动定位服务
     */
    public static void startLocation(Context context) {
        // If the service is already running, the START broadcast reaches its receiver; otherwise
        // startService creates it, and onStartCommand calls startLocation.
        if (isServiceRunning(context, MapLocationService.class.getName())) {
            Intent intent = new Intent(MapLocationService.INTENT_ACTION_LOCATION_START);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, MapLocationService.class);
            context.startService(intent);
        }
    }

    /**
     * 请求定位
     */
    public static void requestLocation(Context context) {
        // When the service is not running, starting it has the same effect as a request, because
        // onStartCommand calls startLocation.
        if (isServiceRunning(context, MapLocationService.class.getName())) {
            Intent intent = new Intent(MapLocationService.INTENT_ACTION_LOCATION_REQUEST);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, MapLocationService.class);
            context.startService(intent);
        }
    }

    /**
     * 停止定位服务
     */
    public static void stopLocation(Context context) {
        // Only sends a broadcast: it stops the client but leaves the service alive, and if the
        // service is not running, nothing receives it.
        Intent intent = new Intent(MapLocationService.INTENT_ACTION_LOCATION_STOP);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 判断服务是否正在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        // Returns false for a null or empty class name, for an empty list, and when no match is
        // found.
        boolean isRunning = false;
        if (className == null || "".equals(className)) {
            return isRunning;
        }

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are examined, and the search stops at the first class name
        // that matches exactly.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return isRunning;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
