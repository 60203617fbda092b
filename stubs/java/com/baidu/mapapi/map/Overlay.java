/*
 * Stand-in for Baidu map's Overlay, which no registry serves: something drawn on a map, with extra
 * data the app attaches.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
