package io.dcloud.feature.weex.map.google.adapter;

import android.location.Location;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class MapResourceUtils {
    public static LatLng crateLatLng(Object latitude, Object longitude) {
        return null;
    }

    public static LatLng crateLatLng(JSONObject data) {
        return null;
    }

    public static ArrayList<LatLng> crateLatLngs(JSONArray points) {
        return new ArrayList<>();
    }

    public static Object getId(String id) {
        return id;
    }

    public static boolean equalsLocation(Location a, Location b) {
        return false;
    }
}
