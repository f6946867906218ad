// Stand-in for Google Maps' projection: Web Mercator (256 px tiles) at the camera's zoom, centred in the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;
    private final double scale;
    private final double centerX, centerY;

    /**
     * Ignores the camera's tilt and bearing, unlike Google Maps, whose projection follows a tilted
     * or rotated camera.
     */
    Projection(GoogleMap map) {
        this.map = map;
        this.scale = 256 * Math.pow(2, map.getCameraPosition().zoom);
        this.centerX = worldX(map.getCameraPosition().target) * scale;
        this.centerY = worldY(map.getCameraPosition().target) * scale;
    }

    /** x of a point on a world one unit wide. */
    static double worldX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    /** y of a point on a world one unit high. */
    static double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(worldX(point) * scale - centerX + map.getWidth() / 2.0),
                (int) Math.round(worldY(point) * scale - centerY + map.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld((point.x - map.getWidth() / 2.0 + centerX) / scale,
                (point.y - map.getHeight() / 2.0 + centerY) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, map.getHeight())),
                fromScreenLocation(new Point(map.getWidth(), 0))));
    }
}
