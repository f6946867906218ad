// Stand-in for Google Maps' map options: the map renderer is not rebuilt here.
package com.google.android.gms.maps;

/**
 * Empty in this stub; the library's options carry settings such as the map type and the camera.
 */
public final class GoogleMapOptions {
}
