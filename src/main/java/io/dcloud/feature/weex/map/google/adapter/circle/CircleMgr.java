/*
 * Keeps the circles it drew on a Google map so that each new list from the page replaces them.
 * setCircles removes and forgets every circle it added earlier, then adds one circle per entry
 * that has a readable center. Stroke width is converted from page units to pixels by the page's
 * viewport width.
 */
package io.dcloud.feature.weex.map.google.adapter.circle;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleMgr {
    private final GoogleMap mMap;
    private final WXSDKInstance mInstance;
    private final List<Circle> mCircles = new ArrayList<>();

    public CircleMgr(GoogleMap map, WXSDKInstance instance) {
        mMap = map;
        mInstance = instance;
    }

    /** Replaces the map's circles; each {latitude, longitude, radius (metres), color, fillColor, strokeWidth}. */
    public void setCircles(JSONArray circles) {
        for (Circle circle : mCircles) {
            circle.remove();
        }
        mCircles.clear();
        for (int i = 0; i < circles.size(); i++) {
            JSONObject data = circles.getJSONObject(i);
            LatLng center = MapResourceUtils.createLatLng(data);
            // An entry without numeric latitude and longitude is skipped. A missing radius or
            // strokeWidth reads as 0, and an unreadable color falls back to a black stroke and a
            // transparent fill.
            if (center != null) {
                mCircles.add(mMap.addCircle(new CircleOptions().center(center).radius(data.getDoubleValue("radius"))
                        .strokeColor(MapResourceUtils.parseColor(data.getString("color"), Color.BLACK))
                        .fillColor(MapResourceUtils.parseColor(data.getString("fillColor"), Color.TRANSPARENT))
                        .strokeWidth(MapResourceUtils.getRealPx(mInstance, data.getFloatValue("strokeWidth")))));
            }
        }
    }
}
