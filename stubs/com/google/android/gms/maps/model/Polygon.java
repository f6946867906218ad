// Stand-in for Google Maps' polygon.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon extends Shape<PolygonOptions> {
    public Polygon(List<Object> map, PolygonOptions options) {
        super(map, options);
    }
}
