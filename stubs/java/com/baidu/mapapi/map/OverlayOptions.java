/*
 * Stand-in for Baidu map's OverlayOptions, which no registry serves: the description of something to
 * add to a map; BaiduMap.addOverlay makes the Overlay from it.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
