/*
 * Backs the page's map tag. It owns a UniGoogleMapView inside a FrameLayout and passes props and
 * page methods on to that view. The reading methods here answer through MapResourceUtils.answer,
 * so a null result reaches the page as fail and anything else as success with its fields. Latitude
 * and longitude arrive as separate props, so the component keeps the last of each and sends both
 * on every change. A child whose slot is callout registers the container of custom callout views
 * with the map view.
 */
package io.dcloud.feature.weex.map.google.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.uniapp.utils.UniUtils;
import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;
import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;

import java.util.HashMap;
import java.util.Map;

/**
 * The map tag's component. Its host view is a FrameLayout holding the UniGoogleMapView, so controls
 * can be laid over the map. Props and methods are handed to the view.
 */
public class UniGMapViewComponent extends UniComponent<FrameLayout> {
    /**
     * Made in initComponentHostView; every prop setter and method uses it, so all rely on the host
     * view being built first.
     */
    private UniGoogleMapView mMapView;
    /**
     * The last latitude and longitude props as given; either is still null until its own prop
     * first arrives.
     */
    private Object mLatitude;
    private Object mLongitude;

    public UniGMapViewComponent(WXSDKInstance instance, String ref, Map<String, Object> attrs) {
        super(instance, ref, attrs);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        mMapView = new UniGoogleMapView(context, this);
        // The map view is added first and fills the frame, so views added to the frame later draw
        // over it.
        frameLayout.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMapView.getGoogleMapAsync();
        return frameLayout;
    }

    public UniGoogleMapView getMapView() {
        return mMapView;
    }

    /** The page gets the event with data as its detail. */
    public void fireEventMapEvent(String type, Object data) {
        Map<String, Object> params = new HashMap<>();
        params.put("detail", data);
        fireEvent(type, params);
    }

    /** A child container with slot "callout" holds the custom callouts' views, by their marker-id. */
    @Override
    public void addChild(UniComponent<?> child) {
        // The child is added as usual first; only a child whose slot attribute is exactly callout
        // is also registered.
        super.addChild(child);
        if ("callout".equals(child.getAttrs().get("slot"))) {
            mMapView.setCoverViewCalloutComponetRef(child.getRef());
            Map<Object, Object> callouts = new HashMap<>();
            for (int i = 0; i < child.getChildCount(); i++) {
                // Maps each grandchild's marker-id to its ref. Children without a marker-id share
                // the null key, and for a repeated marker-id only the last child is kept.
                callouts.put(child.getChild(i).getAttrs().get("marker-id"), child.getChild(i).getRef());
            }
            mMapView.updateMarkerCallout(callouts);
        }
    }

    @Override
    public void destroy() {
        // super.destroy runs first, then both of the map view's teardown methods, in this order.
        super.destroy();
        mMapView.destroy();
        mMapView.onDestroy();
    }

    @UniComponentProp(name = "latitude")
    public void setLatitude(String latitude) {
        // Both values are re-sent on every change with false as the last argument, which
        // moveToLocation sets to true; a pair not yet complete goes with null.
        mLatitude = latitude;
        mMapView.setCenter(mLatitude, mLongitude, false);
    }

    @UniComponentProp(name = "longitude")
    public void setLongitude(String longitude) {
        mLongitude = longitude;
        mMapView.setCenter(mLatitude, mLongitude, false);
    }

    @UniComponentProp(name = "scale")
    public void setScale(float scale) {
        mMapView.setZoomLevel(scale);
    }

    @UniComponentProp(name = "min-scale")
    public void setMinScale(String scale) {
        // Min and max scale are passed on as the raw strings.
        mMapView.setMinZoom(scale);
    }

    @UniComponentProp(name = "max-scale")
    public void setMaxScale(String scale) {
        mMapView.setMaxZoom(scale);
    }

    @UniComponentProp(name = "rotate")
    public void setRotate(float rotate) {
        mMapView.setRotate(rotate);
    }

    @UniComponentProp(name = "skew")
    public void setSkew(float skew) {
        mMapView.setTilt(skew);
    }

    @UniComponentProp(name = "include-points")
    public void setIncludePoints(JSONArray points) {
        // The prop fits the points with no padding, unlike the includePoints method.
        mMapView.setIncludePoints(points, 0);
    }

    @UniComponentProp(name = "setting")
    public void setSetting(JSONObject setting) {
        mMapView.setSetting(setting);
    }

    @UniComponentProp(name = "enable-indoor-map")
    public void setEnableIndoorMap(boolean enable) {
        mMapView.setEnableIndoorMap(enable);
    }

    @UniComponentProp(name = "markers")
    public void setMarkers(JSONArray markers) {
        mMapView.setMarkers(markers);
    }

    @UniComponentProp(name = "polyline")
    public void setPolyline(JSONArray polylines) throws Exception {
        mMapView.setPolyline(polylines);
    }

    @UniComponentProp(name = "circles")
    public void setCircles(JSONArray circles) throws Exception {
        mMapView.setCircles(circles);
    }

    @UniComponentProp(name = "polygons")
    public void setPolygons(JSONArray polygons) {
        mMapView.setPolygon(polygons);
    }

    @UniComponentProp(name = "controls")
    public void setControls(JSONArray controls) throws Exception {
        mMapView.setControls(controls);
    }

    @UniJSMethod
    public void moveToLocation(JSONObject data, UniJSCallback callback) {
        // Answers success right after setCenter returns, whatever the data held; the coordinates
        // go on as raw values.
        mMapView.setCenter(data.get("latitude"), data.get("longitude"), true);
        MapResourceUtils.answer(callback, new JSONObject());
    }

    @UniJSMethod
    public void getCenterLocation(UniJSCallback callback) {
        // A null center answers fail; otherwise the page gets {latitude, longitude}.
        MapResourceUtils.answer(callback, point(mMapView.getCenterLatLng()));
    }

    @UniJSMethod
    public void getRegion(UniJSCallback callback) {
        LatLngBounds bounds = mMapView.getLatLngBounds();
        // Without bounds from the view the answer is fail; otherwise both corners go as {latitude,
        // longitude}.
        JSONObject region = null;
        if (bounds != null) {
            region = new JSONObject();
            region.put("southwest", point(bounds.southwest));
            region.put("northeast", point(bounds.northeast));
        }
        MapResourceUtils.answer(callback, region);
    }

    @UniJSMethod
    public void getScale(UniJSCallback callback) {
        // A result of exactly -1 is answered as fail by value(), and so are the rotate and skew
        // getters below.
        MapResourceUtils.answer(callback, value("scale", mMapView.getZoom()));
    }

    @UniJSMethod
    public void getRotate(UniJSCallback callback) {
        MapResourceUtils.answer(callback, value("rotate", mMapView.getBearing()));
    }

    @UniJSMethod
    public void getSkew(UniJSCallback callback) {
        MapResourceUtils.answer(callback, value("skew", mMapView.getTilt()));
    }

    @UniJSMethod
    public void getUserLocation(UniJSCallback callback) {
        android.location.Location location = mMapView.getMyLocation();
        // No known location answers fail; otherwise only latitude and longitude are sent.
        MapResourceUtils.answer(callback, location == null ? null : point(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /** padding is in page units. */
    @UniJSMethod
    public void includePoints(JSONObject data, UniJSCallback callback) {
        // padding is read as an integer with 0 as the given default, then scaled to pixels by the
        // page's viewport width.
        int padding = MapResourceUtils.getRealPx(getInstance(), UniUtils.getInteger(data.get("padding"), 0));
        mMapView.setIncludePoints(data.getJSONArray("points"), padding);
        MapResourceUtils.answer(callback, new JSONObject());
    }

    @UniJSMethod
    public void addMarkers(JSONObject data, UniJSCallback callback) {
        mMapView.addMarkers(data, callback);
    }

    @UniJSMethod
    public void removeMarkers(JSONObject data, UniJSCallback callback) {
        mMapView.removeMarkers(data, callback);
    }

    @UniJSMethod
    public void translateMarker(JSONObject data, UniJSCallback callback) {
        mMapView.translateMarker(data, callback);
    }

    @UniJSMethod
    public void moveAlong(JSONObject data, UniJSCallback callback) {
        mMapView.moveAlong(data, callback);
    }

    @UniJSMethod
    public void addGroundOverlay(JSONObject data, UniJSCallback callback) {
        mMapView.addGroundOverlay(data, callback);
    }

    @UniJSMethod
    public void updateGroundOverlay(JSONObject data, UniJSCallback callback) {
        mMapView.updateGroundOverlay(data, callback);
    }

    @UniJSMethod
    public void removeGroundOverlay(JSONObject data, UniJSCallback callback) {
        mMapView.removeGroundOverlay(data, callback);
    }

    @UniJSMethod
    public void initMarkerCluster(JSONObject data, UniJSCallback callback) {
        mMapView.initMarkerCluster(data, callback);
    }

    @UniJSMethod
    public void on(String event, UniJSCallback callback) {
        mMapView.on(event, callback);
    }

    /**
     * Null in gives null out, which answer() turns into fail.
     */
    private static JSONObject point(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        JSONObject point = new JSONObject();
        point.put("latitude", latLng.latitude);
        point.put("longitude", latLng.longitude);
        return point;
    }

    private static JSONObject value(String key, float value) {
        // -1 is the only value treated as missing; any other number, including 0, is sent under
        // the given key.
        if (value == -1.0f) {
            return null;
        }
        JSONObject object = new JSONObject();
        object.put(key, value);
        return object;
    }
}
