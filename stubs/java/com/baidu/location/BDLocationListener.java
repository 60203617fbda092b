/*
 * Stand-in for Baidu location's BDLocationListener, which no registry serves: hears each location
 * fix a LocationClient delivers.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
