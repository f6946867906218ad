// Stand-in for Google Maps' polygon options.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stroke starts at colour 0, width 0 here; Google Maps: black, 10.
 */
public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int strokeColor, fillColor;
    public float strokeWidth;

    public PolygonOptions addAll(Iterable<LatLng> points) { points.forEach(this.points::add); return this; }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }
}
