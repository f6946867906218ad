package io.dcloud.feature.weex.map.google.adapter.marker;

import com.google.android.gms.maps.model.Marker;

/** A marker the map shows for the page. */
public interface IUniMarker {
    Marker getMarker();

    void remove();
}
