/*
 * Stand-in for Baidu map's MapStatusUpdate, which no registry serves: a change of where a map looks,
 * to a status or to fit a box.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after the update from current: a box is fitted by looking at its centre. */
    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        if (bounds == null || bounds.southwest == null) {
            return current;
        }
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new MapStatus(centre, current.zoom);
    }
}
