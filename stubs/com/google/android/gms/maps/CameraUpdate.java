// Stand-in for Google Maps' camera update: turns the map's camera into a new one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * In this stub, CameraUpdate is an interface with apply; the library's CameraUpdate is an opaque
 * class with no public methods.
 */
public interface CameraUpdate {
    CameraPosition apply(GoogleMap map);
}
