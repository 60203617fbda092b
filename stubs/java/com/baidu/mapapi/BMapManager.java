/*
 * Stand-in for Baidu map's BMapManager, which no registry serves: starts the map engine. There is no
 * map engine here; the stand-in maps need no start.
 */
package com.baidu.mapapi;

public class BMapManager {

    public static void init() {
    }
}
