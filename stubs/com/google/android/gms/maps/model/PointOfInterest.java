// Stand-in for Google Maps' point of interest.
package com.google.android.gms.maps.model;

public final class PointOfInterest {
    public final LatLng latLng;
    public final String name;

    public PointOfInterest(LatLng latLng, String name) {
        this.latLng = latLng;
        this.name = name;
    }
}
