package io.dcloud.feature.weex.map.google.adapter.marker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.Marker;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class MarkerMgr {
    public MarkerMgr(IGoogleMapMaker maker) {
    }

    public void setMarkers(JSONArray markers) {
    }

    public void addMarkers(JSONArray markers) {
    }

    public void clearMarkers() {
    }

    public void removeMarkers(JSONArray ids) {
    }

    public GoogleMapMarker getMarker(Marker marker) {
        return null;
    }

    public GoogleMapMarker getCalloutToWXMarker(Marker marker) {
        return null;
    }

    public GoogleMapMarker getLabelToWXMarker(Marker marker) {
        return null;
    }

    public void hideMarkerCallout() {
    }

    public void translateMarker(JSONObject data, UniJSCallback callback) {
    }

    public void moveAlongMarker(JSONObject data, UniJSCallback callback) {
    }

    public void updateMarkerCallout(String id) {
    }
}
