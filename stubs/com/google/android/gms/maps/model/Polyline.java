// Stand-in for Google Maps' polyline.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline extends Shape<PolylineOptions> {
    public Polyline(List<Object> map, PolylineOptions options) {
        super(map, options);
    }
}
