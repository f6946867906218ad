// Stand-in for Google Maps' marker: keeps its state; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Icon, title and anchor are fixed at construction here, while Google Maps' Marker also has
 * setIcon, setTitle and setAnchor.
 */
public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private float rotation;
    private final String title;
    private final float anchorV;
    private boolean infoWindowShown;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        rotation = options.rotation;
        title = options.title;
        anchorV = options.anchorV;
        map.add(this);
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public String getTitle() { return title; }
    public float getAnchorV() { return anchorV; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void showInfoWindow() { infoWindowShown = title != null; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public void remove() { map.remove(this); }
}
