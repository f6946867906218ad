// Stand-in for Google Maps' circle options.
package com.google.android.gms.maps.model;

/**
 * Stroke starts at colour 0, width 0 here; Google Maps: black, 10.
 */
public final class CircleOptions {
    public LatLng center;
    public double radius;
    public int strokeColor, fillColor;
    public float strokeWidth;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }
}
