/*
 * Adds, updates and removes images stretched over a latitude-longitude box on a Google map, keyed
 * by the page's id. Each call is answered through its callback with success or fail. options()
 * turns the page data into GroundOverlayOptions for both add and update, and all three operations
 * share the map of overlays by id.
 */
package io.dcloud.feature.weex.map.google.adapter.ground;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;

import java.util.HashMap;
import java.util.Map;

/** The page's ground overlays by id. */
public class GroundMgr {
    private final GoogleMap mMap;
    private final Map<String, GroundOverlay> mOverlays = new HashMap<>();

    public GroundMgr(GoogleMap map, WXSDKInstance instance) {
        mMap = map;
    }

    public void addGroundOverlay(JSONObject data, UniJSCallback callback) {
        String id = data.getString("id");
        GroundOverlayOptions options = options(data);
        // Adding fails without changing anything in three cases: the id is missing, bounds or
        // image are unusable, or the id is already on the map.
        boolean added = options != null && id != null && !mOverlays.containsKey(id);
        if (added) {
            mOverlays.put(id, mMap.addGroundOverlay(options));
        }
        MapResourceUtils.answer(callback, added ? new JSONObject() : null);
    }

    public void updateGroundOverlay(JSONObject data, UniJSCallback callback) {
        GroundOverlay overlay = mOverlays.get(data.getString("id"));
        GroundOverlayOptions options = options(data);
        if (overlay != null && options != null) {
            // An update needs the full data again, since src and both corners are required. A
            // missing opacity resets the overlay to fully opaque.
            overlay.setImage(options.getImage());
            overlay.setPositionFromBounds(options.getBounds());
            overlay.setTransparency(options.getTransparency());
        }
        MapResourceUtils.answer(callback, overlay != null && options != null ? new JSONObject() : null);
    }

    public void removeGroundOverlay(String id, UniJSCallback callback) {
        // Removing an unknown or null id answers fail; a found overlay leaves the id map and then
        // the Google map.
        GroundOverlay overlay = mOverlays.remove(id);
        if (overlay != null) {
            overlay.remove();
        }
        MapResourceUtils.answer(callback, overlay != null ? new JSONObject() : null);
    }

    /** {src, bounds {southwest, northeast}, opacity (1 when absent)}; null without bounds or a readable image. */
    private static GroundOverlayOptions options(JSONObject data) {
        JSONObject bounds = data.getJSONObject("bounds");
        LatLng southwest = bounds == null ? null : MapResourceUtils.createLatLng(bounds.getJSONObject("southwest"));
        LatLng northeast = bounds == null ? null : MapResourceUtils.createLatLng(bounds.getJSONObject("northeast"));
        Bitmap image = data.containsKey("src") ? BitmapFactory.decodeFile(data.getString("src")) : null;
        // Transparency is the inverse of the page's opacity: opacity 0.25 gives 1 - 0.25 = 0.75,
        // and no opacity gives 0, fully opaque.
        return southwest == null || northeast == null || image == null ? null : new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(image)).positionFromBounds(new LatLngBounds(southwest, northeast))
                .transparency(1 - (data.containsKey("opacity") ? data.getFloatValue("opacity") : 1));
    }
}
