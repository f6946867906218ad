/*
 * Keeps the polylines it drew on a Google map so that each new list from the page replaces them.
 * setPolyline removes every line it added before, then adds one per entry from its points, its
 * color and its width converted from page units.
 */
package io.dcloud.feature.weex.map.google.adapter.polyline;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PolylineMgr {
    private final GoogleMap mMap;
    private final WXSDKInstance mInstance;
    private final List<Polyline> mPolylines = new ArrayList<>();

    public PolylineMgr(GoogleMap map, WXSDKInstance instance) {
        mMap = map;
        mInstance = instance;
    }

    /** Replaces the map's polylines; each {points, color, width}. */
    public void setPolyline(JSONArray polylines) {
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
        for (int i = 0; i < polylines.size(); i++) {
            JSONObject data = polylines.getJSONObject(i);
            // Unusable points are dropped from the line; a missing width reads as 0 pixels, and a
            // missing or unreadable color gives black.
            mPolylines.add(mMap.addPolyline(new PolylineOptions().addAll(MapResourceUtils.createLatLngs(data.getJSONArray("points")))
                    .color(MapResourceUtils.parseColor(data.getString("color"), Color.BLACK))
                    .width(MapResourceUtils.getRealPx(mInstance, data.getFloatValue("width")))));
        }
    }
}
