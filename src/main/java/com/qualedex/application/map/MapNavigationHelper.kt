/*
 * Starts external map apps on a route-planning screen. Each of the three apps has a short overload
 * that passes source 0.0, 0.0 and null, which makes the full method leave out the start point. The
 * full methods first check that the package is installed and that a destination is given, showing
 * a toast and returning otherwise. They then build a URI string in that app's scheme, log it, and
 * start an activity from it.
 */
package com.qualedex.application.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.util2.DeviceUtils
import com.qualedex.application.R
import tracking.Tracker
import log.Logger
import java.net.URISyntaxException

object MapNavigationHelper {

    private const val TAG = "MapNavigationHelper"

    /**
     * 高德地图
     */
    object AutoMap {
        /**
         * Passed to DeviceUtils.isPackageInstalled and set as the explicit target package of the
         * launch intent.
         */
        const val PACKAGE_NAME = "com.autonavi.minimap"

        const val AUTO_MAP_CATAGORY = "android.intent.category.DEFAULT"

        /**
         * Appended as the t query value, e.g. MODE_WALK gives &t=2.
         */
        const val MODE_DRIVE   = 0   //驾车
        const val MODE_BUS     = 1   //公交
        const val MODE_WALK    = 2   //步行
    }

    /**
     * 百度地图
     */
    object BaiduMap {
        const val PACKAGE_NAME = "com.baidu.BaiduMap"

        /**
         * Appended verbatim as the mode query value of the direction URI.
         */
        const val MODE_DERIVING = "driving" //驾车
        const val MODE_TRANSIT  = "transit" //交通工具换乘
        const val MODE_WALKING  = "walking" //步行
    }

    /**
     * 腾讯地图
     */
    object TencentMap {
        const val PACKAGE_NAME = "com.tencent.map"

        /**
         * Appended verbatim as the type query value of the routeplan URI.
         */
        const val MODE_DRIVE = "drive" //驾车
        const val MODE_BUS  = "bus" //公交
        const val MODE_WALK  = "walk"  //步行
    }

    @JvmStatic
    fun isAutoMapInstalled(context: Context): Boolean {
        return DeviceUtils.isPackageInstalled(context, AutoMap.PACKAGE_NAME)
    }

    @JvmStatic
    fun isBaiduMapInstalled(context: Context): Boolean {
        return DeviceUtils.isPackageInstalled(context, BaiduMap.PACKAGE_NAME)
    }

    @JvmStatic
    fun isTencentMapInstalled(context: Context): Boolean {
        return DeviceUtils.isPackageInstalled(context, TencentMap.PACKAGE_NAME)
    }

    /**
     * 启动高德地图进行路线导航
     * @param destLat   目的地纬度
     * @param destLng   目的地经度
     * @param destName  目的地名称
     * @param mode      导航模式 MODE_WALK:步行  MODE_BUS:公交  MODE_DRIVE:驾车
     */
    @JvmStatic
    fun startAutoMapRoutePlan(context: Context, destLat: Double, destLng: Double, destName: String?, mode: Int) {
        // Zero source coordinates fail the srcLat != 0.0 && srcLng != 0.0 check, so slat, slon and
        // sname are omitted and the null name is never appended.
        startAutoMapRoutePlan(context, 0.0, 0.0, null, destLat, destLng, destName, mode)
    }

    /**
     * 启动百度地图应用进行路线规划
     * @param destLat      目的地纬度
     * @param destLng      目的地经度
     * @param destName     目的地名称
     * @param mode         导航模式 MODE_DERIVING：驾车, MODE_WALKING:步行, MODE_TRANSIT:公交
     */
    @JvmStatic
    fun startBaiduMapRoutePlan(context: Context, destLat: Double, destLng: Double, destName: String?, mode: String?) {
        startBaiduMapRoutePlan(context, 0.0, 0.0, null, destLat, destLng, destName, mode)
    }

    /**
     * 启动腾讯地图进行路由规划
     * @param destLat      目的地纬度
     * @param destLng      目的地经度
     * @param destName     目的地名称
     * @param type         规划方式 MODE_WALK:步行, MODE_DRIVE:驾车, MODE_BUS:公交
     */
    @JvmStatic
    fun startTencentMapRoutePlan(context: Context, destLat: Double, destLng: Double, destName: String?, type: String?) {
        startTencentMapRoutePlan(context, 0.0, 0.0, null, destLat, destLng, destName, type)
    }

    /**
     * 启动高德地图进行路线导航
     * @param srcLat       起点纬度
     * @param srcLng       起点经度
     * @param srcName      起点名称
     * @param destLat      目的地纬度
     * @param destLng      目的地经度
     * @param destName     目的地名称
     * @param mode         导航模式 MODE_WALK:步行  MODE_BUS:公交  MODE_DRIVE:驾车
     */
    @JvmStatic
    fun startAutoMapRoutePlan(context: Context, srcLat: Double, srcLng: Double, srcName: String?, destLat: Double, destLng: Double, destName: String?, mode: Int) {
        if (!isAutoMapInstalled(context)) {
            Toast.makeText(context, "高德地图应用未安装！", Toast.LENGTH_LONG).show()
            return
        }
        // A value of 0.0 in either coordinate is treated as no destination, the same sentinel the
        // short overload uses for the source.
        if (destLat == 0.0 || destLng == 0.0 || TextUtils.isEmpty(destName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show()
            return
        }
        val url = StringBuilder()
        url.append("amapuri://route/plan?")
        url.append("sourceApplication=").append(context.getString(R.string.app_name))
        url.append("&dev=0")
        url.append("&t=").append(mode)
        if (srcLat != 0.0 && srcLng != 0.0) {
            url.append("&slat=").append(srcLat).append("&slon=").append(srcLng)
                    .append("&sname=").append(srcName)
        }
        url.append("&dlat=").append(destLat).append("&dlon=").append(destLng)
                .append("&dname=").append(destName)
        Logger.log(TAG, url.toString())
        // setPackage limits resolution of this VIEW intent to activities inside
        // AutoMap.PACKAGE_NAME.
        val intent = Intent("android.intent.action.VIEW")
        intent.setPackage(AutoMap.PACKAGE_NAME)
        intent.addCategory(AutoMap.AUTO_MAP_CATAGORY)
        intent.data = Uri.parse(url.toString())
        // Any Throwable from startActivity, such as a missing activity, still reaches the caller
        // because it is rethrown.
        val t = Tracker.begin(Tracker.TrackerEvent.EXTERNAL_APP)
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            // the tracking span is only closed when the launch fails
            Tracker.end(t)
            throw e
        }
    }

    /**
     * 启动百度地图应用进行路线规划
     * @param srcLat       起点纬度
     * @param srcLng       起点经度
     * @param srcName      起点名称
     * @param destLat      目的地纬度
     * @param destLng      目的地经度
     * @param destName     目的地名称
     * @param mode         导航模式 MODE_DERIVING：驾车, MODE_WALKING:步行, MODE_TRANSIT:公交
     */
    @JvmStatic
    fun startBaiduMapRoutePlan(context: Context, srcLat: Double, srcLng: Double, srcName: String?, destLat: Double, destLng: Double, destName: String?, mode: String?) {
        if (!isBaiduMapInstalled(context)) {
            Toast.makeText(context, "百度地图应用未安装！", Toast.LENGTH_LONG).show()
            return
        }
        if (destLat == 0.0 || destLng == 0.0 || TextUtils.isEmpty(destName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show()
            return
        }
        val url = StringBuilder()
        // The #Intent;scheme=bdapp;package=...;end tail lets Intent.parseUri build an intent with
        // the bdapp scheme aimed at BaiduMap.PACKAGE_NAME.
        url.append("intent://map/direction?")
        url.append("src=").append(context.resources.getString(R.string.app_name))
        url.append("&mode=").append(mode)
        // Both points use latlng:lat,lng|name:label, e.g. origin=latlng:1.5,2.5|name:Home.
        if (srcLat != 0.0 && srcLng != 0.0) {
            //起始点
            url.append("&origin=latlng:").append(srcLat).append(",").append(srcLng)
                    .append("|name:").append(srcName)
        }
        //终点
        url.append("&destination=latlng:").append(destLat).append(",").append(destLng)
                .append("|name:").append(destName)
                .append("#Intent;scheme=bdapp;package=").append(BaiduMap.PACKAGE_NAME).append(";end")
        // Only SecurityException and URISyntaxException are caught and printed, so for them the
        // method returns normally with nothing launched; other exceptions from startActivity
        // propagate.
        try {
            val str = url.toString()
            Logger.log(TAG, str)
            context.startActivity(Intent.parseUri(str, 0))
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * 启动腾讯地图进行路由规划
     * @param srcLat       起点纬度
     * @param srcLng       起点经度
     * @param srcName      起点名称
     * @param destLat      目的地纬度
     * @param destLng      目的地经度
     * @param destName     目的地名称
     * @param type         导航模式 MODE_DRIVE:驾车, MODE_BUS:公交, MODE_WALK:步行
     */
    @JvmStatic
    fun startTencentMapRoutePlan(context: Context, srcLat: Double, srcLng: Double, srcName: String?, destLat: Double, destLng: Double, destName: String?, type: String?) {
        if (!isTencentMapInstalled(context)) {
            Toast.makeText(context, "未安装腾讯地图！", Toast.LENGTH_LONG).show()
            return
        }
        // Unlike the other two full methods, only the name is required here; zero destination
        // coordinates are still appended as tocoord=0.0,0.0.
        if (TextUtils.isEmpty(destName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show()
            return
        }
        val url = StringBuilder()
        url.append("qqmap://map/routeplan?")
        url.append("referer=").append(context.getString(R.string.app_name))
        url.append("&type=").append(type)
        url.append("&policy=0")
        if (srcLat != 0.0 && srcLng != 0.0) {
            url.append("&from=").append(srcName)
                    .append("&fromcoord=").append(srcLat).append(",").append(srcLng)
        }
        url.append("&to=").append(destName)
                .append("&tocoord=").append(destLat).append(",").append(destLng)
        try {
            val urlString = url.toString()
            Logger.log(TAG, urlString)
            // This string has no #Intent fragment, so Intent.parseUri returns a plain VIEW intent
            // with it as data, and no package is set on it; only URISyntaxException is caught.
            context.startActivity(Intent.parseUri(urlString, 0))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }
}
