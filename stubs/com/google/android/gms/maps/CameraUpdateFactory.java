// Stand-in for Google Maps' camera update factory: each update computes the new camera from the map's.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the library, whose factory methods fail until the maps SDK is initialized, these work at
 * any time, and each update is computed only when a map applies it.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> position;
    }

    /** The greatest zoom at which the bounds fit in the view less the padding, centred. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return map -> {
            if (map.getWidth() == 0 || map.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0");
            }
            double west = Projection.worldX(bounds.southwest), east = Projection.worldX(bounds.northeast);
            double north = Projection.worldY(bounds.northeast), south = Projection.worldY(bounds.southwest);
            double fit = Math.min((map.getWidth() - 2.0 * padding) / Math.max(east - west, 1e-9),
                    (map.getHeight() - 2.0 * padding) / Math.max(south - north, 1e-9));
            float zoom = (float) (Math.log(fit / 256) / Math.log(2));
            return new CameraPosition(Projection.fromWorld((west + east) / 2, (north + south) / 2), zoom, 0, 0);
        };
    }
}
