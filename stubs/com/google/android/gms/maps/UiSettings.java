// Stand-in for Google Maps' UI settings: keeps each flag, public for the host to read.
package com.google.android.gms.maps;

/**
 * Flags are public fields here; Google Maps reads them through isZoomGesturesEnabled-style
 * getters.
 */
public final class UiSettings {
    public boolean zoomGesturesEnabled = true, compassEnabled = true, rotateGesturesEnabled = true, scrollGesturesEnabled = true,
            tiltGesturesEnabled = true, zoomControlsEnabled;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}
