/*
 * Keeps the page's markers by id, builds each one as a GoogleMapMarker on the view's map, and maps
 * a tapped Google marker back to its page marker, whether the tap hit the icon, the callout or the
 * label. translateMarker and moveAlongMarker share one animation. It walks the marker from its
 * current spot through a list of points and then answers the page. Custom callouts are taken from
 * the view's callout container, matched by each child's marker-id attribute.
 */
package io.dcloud.feature.weex.map.google.adapter.marker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.location.Location;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;
import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The page's markers by id. */
public class MarkerMgr {
    private final IGoogleMapMaker mMaker;
    /**
     * Insertion order is kept, so lookups and clearing go in the order markers were added; a
     * replaced id moves to the end because it is removed first.
     */
    private final Map<String, GoogleMapMarker> mMarkers = new LinkedHashMap<>();

    public MarkerMgr(IGoogleMapMaker maker) {
        mMaker = maker;
    }

    public void setMarkers(JSONArray markers) {
        clearMarkers();
        addMarkers(markers);
    }

    /** A marker whose id is already there is replaced; one without a valid position is skipped. */
    public void addMarkers(JSONArray markers) {
        for (int i = 0; i < markers.size(); i++) {
            JSONObject data = markers.getJSONObject(i);
            // Without an id, the key is the data's hash code as text, so two entries with equal
            // content share one key and the later replaces the earlier.
            String id = data.containsKey("id") ? data.getString("id") : String.valueOf(data.hashCode());
            LatLng position = MapResourceUtils.createLatLng(data);
            if (position != null) {
                // The old marker leaves the map before the new one is built, so an id never has
                // two sets of map markers.
                removeMarker(id);
                mMarkers.put(id, new GoogleMapMarker(mMaker.getGoogleMapView(), id, position, data));
                updateMarkerCallout(id);
            }
        }
    }

    public void clearMarkers() {
        for (GoogleMapMarker marker : mMarkers.values()) {
            marker.remove();
        }
        mMarkers.clear();
    }

    public void removeMarkers(JSONArray ids) {
        // Ids are compared as text, so 7 and "7" name the same marker; unknown ids are ignored.
        for (Object id : ids) {
            removeMarker(String.valueOf(id));
        }
    }

    private void removeMarker(String id) {
        GoogleMapMarker marker = mMarkers.remove(id);
        if (marker != null) {
            marker.remove();
        }
    }

    public GoogleMapMarker getMarker(Marker marker) {
        return find(marker, 0);
    }

    public GoogleMapMarker getCalloutToWXMarker(Marker marker) {
        return find(marker, 1);
    }

    public GoogleMapMarker getLabelToWXMarker(Marker marker) {
        return find(marker, 2);
    }

    /** part 0 is the marker itself, 1 its callout, 2 its label. */
    private GoogleMapMarker find(Marker marker, int part) {
        for (GoogleMapMarker wxMarker : mMarkers.values()) {
            // The index picks which part to compare. An absent callout or label is null, so it
            // never matches a tapped marker, and the first match in order wins.
            if (new Marker[]{wxMarker.marker, wxMarker.calloutMarker, wxMarker.label}[part] == marker) {
                return wxMarker;
            }
        }
        return null;
    }

    /** Closes the SDK's info windows, so a callout never shows beside one. */
    public void hideMarkerCallout() {
        for (GoogleMapMarker marker : mMarkers.values()) {
            marker.marker.hideInfoWindow();
        }
    }

    /** {markerId, destination, autoRotate, rotate, duration}: a straight move to the destination. */
    public void translateMarker(JSONObject data, UniJSCallback callback) {
        LatLng destination = MapResourceUtils.createLatLng(data.getJSONObject("destination"));
        List<LatLng> path = new ArrayList<>();
        if (destination != null) {
            path.add(destination);
        }
        animate(data, path, callback);
    }

    /** {markerId, path, autoRotate, duration}: a move through the path's points. */
    public void moveAlongMarker(JSONObject data, UniJSCallback callback) {
        animate(data, MapResourceUtils.createLatLngs(data.getJSONArray("path")), callback);
    }

    /** Moves the marker from where it is through the points over the duration, then answers. */
    private void animate(final JSONObject data, final List<LatLng> points, final UniJSCallback callback) {
        final GoogleMapMarker marker = mMarkers.get(data.getString("markerId"));
        // Fails at once for an unknown markerId or for no usable destination or path points.
        if (marker == null || points.isEmpty()) {
            MapResourceUtils.answer(callback, null);
            return;
        }
        // Puts the current position first so the motion starts where the marker is; this adds to
        // the list that was passed in.
        points.add(0, marker.marker.getPosition());
        final boolean autoRotate = data.getBooleanValue("autoRotate");
        // The value runs from 0 to the number of segments. With a start and two path points it
        // goes 0 to 2, and 1.5 is halfway along the second segment.
        ValueAnimator animator = ValueAnimator.ofFloat(0, points.size() - 1);
        animator.setDuration(data.containsKey("duration") ? data.getLongValue("duration") : 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // At the final value 2 with three points, (int) value would pick a segment past the
            // end, so i is held at 1 with t = 1.
            int i = Math.min((int) value, points.size() - 2);
            LatLng from = points.get(i), to = points.get(i + 1);
            float t = value - i;
            marker.moveTo(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                    from.longitude + (to.longitude - from.longitude) * t));
            if (autoRotate) {
                float[] results = new float[2];
                // results[1] is the initial bearing of the segment in degrees and becomes the
                // icon's rotation; the label and callout are not rotated.
                Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
                marker.marker.setRotation(results[1]);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The exact last point and any given rotate are set before success is answered;
                // onAnimationEnd also runs if the animator is cancelled.
                marker.moveTo(points.get(points.size() - 1));
                if (data.containsKey("rotate")) {
                    marker.marker.setRotation(data.getFloatValue("rotate"));
                }
                MapResourceUtils.answer(callback, new JSONObject());
            }
        });
        animator.start();
    }

    /** Draws the marker's callout from the child view with its marker-id in the callout container. */
    public void updateMarkerCallout(String id) {
        GoogleMapMarker marker = mMarkers.get(id);
        UniGoogleMapView view = mMaker.getGoogleMapView();
        UniComponent<?> container = view.getInstance().getComponent(view.getCoverViewCalloutComponetRef());
        // Nothing happens for an unknown id, a marker with no callout, or no container. Every
        // child whose marker-id matches redraws the callout, so the last match wins.
        for (int i = 0; marker != null && marker.getCallout() != null && container != null && i < container.getChildCount(); i++) {
            UniComponent<?> child = container.getChild(i);
            if (id.equals(String.valueOf(child.getAttrs().get("marker-id")))) {
                marker.setCalloutView(child.getHostView());
            }
        }
    }
}
