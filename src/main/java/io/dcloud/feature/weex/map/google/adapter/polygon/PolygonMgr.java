/*
 * Keeps the polygons it drew on a Google map so that each new list from the page replaces them.
 * setPolygon removes every polygon it added before, then adds one per entry from its points, its
 * colors and its stroke width converted from page units.
 */
package io.dcloud.feature.weex.map.google.adapter.polygon;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonMgr {
    private final GoogleMap mMap;
    private final WXSDKInstance mInstance;
    private final List<Polygon> mPolygons = new ArrayList<>();

    public PolygonMgr(GoogleMap map, WXSDKInstance instance) {
        mMap = map;
        mInstance = instance;
    }

    /** Replaces the map's polygons; each {points, strokeWidth, strokeColor, fillColor}. */
    public void setPolygon(JSONArray polygons) {
        for (Polygon polygon : mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
        for (int i = 0; i < polygons.size(); i++) {
            JSONObject data = polygons.getJSONObject(i);
            // Points that are not objects with numeric coordinates are dropped, and a polygon left
            // with no points is still added. Colors fall back to a black stroke and a transparent
            // fill, and a missing strokeWidth reads as 0.
            mPolygons.add(mMap.addPolygon(new PolygonOptions().addAll(MapResourceUtils.createLatLngs(data.getJSONArray("points")))
                    .strokeColor(MapResourceUtils.parseColor(data.getString("strokeColor"), Color.BLACK))
                    .fillColor(MapResourceUtils.parseColor(data.getString("fillColor"), Color.TRANSPARENT))
                    .strokeWidth(MapResourceUtils.getRealPx(mInstance, data.getFloatValue("strokeWidth")))));
        }
    }
}
