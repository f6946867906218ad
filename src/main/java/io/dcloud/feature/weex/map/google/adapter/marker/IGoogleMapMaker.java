/*
 * Gives MarkerMgr the map view it builds markers on and reads callout views from.
 */
package io.dcloud.feature.weex.map.google.adapter.marker;

import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;

public interface IGoogleMapMaker {
    UniGoogleMapView getGoogleMapView();
}
