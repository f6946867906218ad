// Stand-in for Google Maps' ground overlay: its setters change the options it was added with.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay extends Shape<GroundOverlayOptions> {
    public GroundOverlay(List<Object> map, GroundOverlayOptions options) {
        super(map, options);
    }

    public void setImage(BitmapDescriptor image) { options.image(image); }
    public void setPositionFromBounds(LatLngBounds bounds) { options.positionFromBounds(bounds); }
    public void setTransparency(float transparency) { options.transparency(transparency); }
}
