/*
 * Converts a coordinate pair between the two systems named in MapAddress.CoordinateType by a fixed
 * polar transform. Both functions are pure and always return a two-element array whose first
 * element pairs with lat.
 */
package com.qualedex.application.map

object MapCoordinateConverterUtil {

    /**
     * Equals about 52.36; it scales the inputs fed to the small sine and cosine terms.
     */
    private val xPi = Math.PI * 3000.0 / 180.0
    /**
     * 百度加密算法将经纬度加密
     */
    @JvmStatic
    fun bd_encrypt(lat: Double, lng: Double): DoubleArray {
        val z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi)
        val theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi)
        return doubleArrayOf(
            z * Math.sin(theta) + 0.006,
            z * Math.cos(theta) + 0.0065
        )
    }

    /**
     * 百度加密算法将经纬度解密
     */
    @JvmStatic
    fun bd_decrypt(lat: Double, lng: Double): DoubleArray {
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi)
        val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi)
        return doubleArrayOf(
            z * Math.sin(theta),
            z * Math.cos(theta)
        )
    }
}
