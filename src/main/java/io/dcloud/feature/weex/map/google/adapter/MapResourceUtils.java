package io.dcloud.feature.weex.map.google.adapter;

import android.graphics.Color;
import android.location.Location;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXViewUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;

/**
 * Parsing, unit and reply helpers shared by the map's managers.
 */
public class MapResourceUtils {
    /** Null when a value is missing or not a number. */
    public static LatLng createLatLng(Object latitude, Object longitude) {
        try {
            // A null value throws NullPointerException and text that is not a number throws
            // NumberFormatException. Both are RuntimeExceptions, so either gives null.
            return new LatLng(Double.parseDouble(latitude.toString()), Double.parseDouble(longitude.toString()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static LatLng createLatLng(JSONObject data) {
        return data == null ? null : createLatLng(data.get("latitude"), data.get("longitude"));
    }

    /** Points that are not objects with a latitude and longitude are skipped. */
    public static ArrayList<LatLng> createLatLngs(JSONArray points) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; points != null && i < points.size(); i++) {
            Object point = points.get(i);
            LatLng latLng = point instanceof JSONObject ? createLatLng((JSONObject) point) : null;
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /** A numeric id goes back to the page as a number. */
    public static Object getId(String id) {
        try {
            // "12" goes back as the Integer 12. "a12" and null go back as they came.
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    public static boolean equalsLocation(Location a, Location b) {
        // Only the coordinates are compared. The same instance, or both null, counts as equal.
        return a == b || (a != null && b != null && a.getLatitude() == b.getLatitude()
                && a.getLongitude() == b.getLongitude());
    }

    /** The page's "#RRGGBB" or "#RRGGBBAA" (alpha last); the default when it is neither. */
    public static int parseColor(String color, int defaultColor) {
        try {
            // "#11223380" becomes "#80112233", the alpha-first order Color.parseColor reads. A
            // null color throws and gives the default.
            return Color.parseColor(color.length() == 9 ? "#" + color.substring(7) + color.substring(1, 7) : color);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    /** Page units to pixels by the page's viewport width. */
    public static int getRealPx(WXSDKInstance instance, float value) {
        return WXViewUtils.getRealPxByWidth2(value, instance.getInstanceViewPortWidthWithFloat());
    }

    /** Values null answers fail. */
    public static void answer(UniJSCallback callback, JSONObject values) {
        if (callback != null) {
            // With values present, "type" is added to the caller's own object.
            JSONObject ret = values == null ? new JSONObject() : values;
            ret.put("type", values == null ? "fail" : "success");
            callback.invoke(ret);
        }
    }
}
