/*
 * Stand-in for Baidu map search's GeoCodeResult, which no registry serves: the answer to an
 * address-to-point search (the app starts none).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
