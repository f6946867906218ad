// Stand-in for Google Maps' map: no renderer; it keeps the camera, flags, listeners and what was added,
// and calls the camera listeners as the real map does for moves made through the API.
package com.google.android.gms.maps;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnPoiClickListener { void onPoiClick(PointOfInterest poi); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnMyLocationClickListener { void onMyLocationClick(Location location); }
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    private final MapView view;
    /** Not in the real API: what the map shows and its flags, for the host to read (shapes by their options). */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Object> polylines = new ArrayList<>(), circles = new ArrayList<>(), polygons = new ArrayList<>(),
            groundOverlays = new ArrayList<>();
    public int mapType = MAP_TYPE_NORMAL;
    public boolean trafficEnabled, buildingsEnabled = true, indoorEnabled = true;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2, maxZoom = 21;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMapLoadedCallback loadedCallback;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(this); }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }
    public boolean setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; return true; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public Location getMyLocation() { return myLocationEnabled ? myLocation : null; }

    /**
     * Unlike the library, which throws a SecurityException without a location permission, this
     * stub sets the flag with no check.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        camera = clamp(camera);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        camera = clamp(camera);
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Unlike the library, which animates and reports idle later, this stub jumps at once, and the
     * idle listener runs before the call returns.
     */
    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Not in the real API: plays a user's gesture that moves the camera. */
    public void moveByGesture(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** Not in the real API: a user's tap on a marker. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Not in the real API: the device reports a location fix, as a location source would. */
    public void onLocationChanged(Location location) {
        myLocation = location;
        if (myLocationEnabled && myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    private void move(CameraUpdate update, int reason) {
        CameraPosition next = clamp(update.apply(this));
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
        camera = next;
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        return new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(markers, options);
    }

    public Polyline addPolyline(PolylineOptions options) { return new Polyline(polylines, options); }
    public Circle addCircle(CircleOptions options) { return new Circle(circles, options); }
    public Polygon addPolygon(PolygonOptions options) { return new Polygon(polygons, options); }
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) { return new GroundOverlay(groundOverlays, options); }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        polygons.clear();
        groundOverlays.clear();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallback = callback; }
    /**
     * These three setters drop the listener, unlike the library, which keeps it and calls it on
     * the user's tap, so map, POI and my-location taps reach no listener set here.
     */
    public void setOnMapClickListener(OnMapClickListener listener) { }
    public void setOnPoiClickListener(OnPoiClickListener listener) { }
    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) { }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { moveStartedListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationChangeListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
}
