// Stand-in for Google Maps' circle.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle extends Shape<CircleOptions> {
    public Circle(List<Object> map, CircleOptions options) {
        super(map, options);
    }
}
