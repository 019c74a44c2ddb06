/*
 * Stands in for AMap map2d's AMap: keeps the markers added to it and the camera position set last.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera;

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}
