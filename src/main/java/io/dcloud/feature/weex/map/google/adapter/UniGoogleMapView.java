/*
 * Hosts a Google map inside a uni-app/Weex map component and turns script-side calls into map
 * changes and map callbacks into component events. getGoogleMapAsync starts the view's lifecycle
 * and asks for the map, and onMapReady then builds the overlay managers, applies the stored style
 * flags and replays any work queued by postTask in arrival order. Commands that need the map or a
 * manager go through postTask, while simple flag setters store their value and apply it at once
 * only if the map already exists. Click, camera, POI, marker and location callbacks become JSON
 * payloads passed to the component's fireEventMapEvent. Marker clustering is delegated to a
 * ClusterOverlay created on first need.
 */
package io.dcloud.feature.weex.map.google.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PointOfInterest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.utils.UniLogUtils;
import io.dcloud.feature.uniapp.utils.UniUtils;
import io.dcloud.feature.weex.map.google.adapter.circle.CircleMgr;
import io.dcloud.feature.weex.map.google.adapter.cluster.Cluster;
import io.dcloud.feature.weex.map.google.adapter.cluster.ClusterItem;
import io.dcloud.feature.weex.map.google.adapter.cluster.ClusterOverlay;
import io.dcloud.feature.weex.map.google.adapter.cluster.CustomClusterRender;
import io.dcloud.feature.weex.map.google.adapter.cluster.OnClusterClickListener;
import io.dcloud.feature.weex.map.google.adapter.cluster.OnClusterCreateListener;
import io.dcloud.feature.weex.map.google.adapter.cluster.RegionItem;
import io.dcloud.feature.weex.map.google.adapter.control.ControlMgr;
import io.dcloud.feature.weex.map.google.adapter.ground.GroundMgr;
import io.dcloud.feature.weex.map.google.adapter.marker.GoogleMapMarker;
import io.dcloud.feature.weex.map.google.adapter.marker.IGoogleMapMaker;
import io.dcloud.feature.weex.map.google.adapter.marker.IUniMarker;
import io.dcloud.feature.weex.map.google.adapter.marker.MarkerMgr;
import io.dcloud.feature.weex.map.google.adapter.polygon.PolygonMgr;
import io.dcloud.feature.weex.map.google.adapter.polyline.PolylineMgr;
import io.dcloud.feature.weex.map.google.component.UniGMapViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as the map's click, camera, POI, marker and load listener in setDefStyle, and as the
 * location listener only when setMyLocation enables the location layer; as an IGoogleMapMaker it
 * hands itself back from getGoogleMapView.
 */
public class UniGoogleMapView extends MapView implements OnMapReadyCallback,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnPoiClickListener, GoogleMap.OnMarkerClickListener, IGoogleMapMaker {

    private String TAG = "UniGoogleMapView";
    // Operations queued until the map is ready
    private Queue<MapOperationTask> mPendingTasks = new LinkedList<>();
    /**
     * Becomes true only in onMapLoaded, after the first render; tap, POI and camera events check
     * it, so none fire while the map is still loading. isLoaded checks mGoogleMap instead, which
     * is set earlier.
     */
    private AtomicBoolean isMapLoaded = new AtomicBoolean(false);
    /**
     * Set in onDestroy; if the map arrives after that, onMapReady ignores it and builds nothing.
     */
    private boolean isDestroy = false;

    /**
     * Nulled in onDestroy, which is why most callbacks check it before firing events.
     */
    private UniGMapViewComponent mComponent;
    /**
     * Null until onMapReady; postTask uses this null check to decide between running a task now
     * and queuing it.
     */
    private GoogleMap mGoogleMap;
    /**
     * The managers below are built in onMapReady, before the queued tasks run, so any task may
     * call them.
     */
    private MarkerMgr markerMgr;
    private PolylineMgr polylineMgr;
    private CircleMgr circleMgr;
    private PolygonMgr polygonMgr;
    private ControlMgr controlMgr;
    private GroundMgr groundMgr;
    /**
     * A 1x1 ARGB bitmap made in getGoogleMapAsync and recycled in onDestroy; other classes read it
     * through getTransparentBitmap.
     */
    private Bitmap transparentBitmap;
    private UiSettings mUiSettings;
    /**
     * The last location reported to script, kept so the same location is not reported twice.
     */
    private Location mMyLocation;
    private ClusterOverlay mClusterOverlay;
    /**
     * Starts as the zoom applied in setDefStyle. Once the map is loaded, onCameraMoveStarted
     * overwrites it with the zoom at the start of each move, and onCameraIdle compares against it
     * to tell a pinch from a pan.
     */
    private float mZoomLevel = 16f;

    //地图初始化属性设置
    private boolean isZoomEnable = true;
    /**
     * These flags, with isZoomEnable above, hold the latest requested setting. Setters called
     * before the map exists only change the flag, and setDefStyle applies them all when the map
     * arrives.
     */
    private boolean isBuilding3D = true;
    private boolean isCompassEnable = false;
    private boolean isScrollEnable = true;
    private boolean isRotateEnable = false;
    private boolean isOverLookingEnable = false;
    private boolean isEnableSatellite = false;
    private boolean isEnableTraffic = false;
    private boolean isShowScale = false;
    private boolean isEnableIndoorMap = false;

    /**
     * Only stored and returned by its accessor pair; nothing else in this class reads it.
     */
    private String mCoverViewCalloutComponetRef;

    /**
     * The reason given to the last onCameraMoveStarted. onCameraIdle gets no reason of its own and
     * reuses this one. The starting 0 matches none of the Google reason constants, so an idle
     * before any move start has no causedBy.
     */
    private int mMoveReason = 0;

    /**
     * Only stores the component; no map is requested until getGoogleMapAsync runs.
     */
    public UniGoogleMapView(Context context, GoogleMapOptions options,UniGMapViewComponent component) {
        super(context, options);
        this.mComponent = component;
        isMapLoaded.set(false);
    }

    /**
     * Same as the options constructor but uses default map options.
     */
    public UniGoogleMapView(Context context, UniGMapViewComponent component) {
        super(context);
        this.mComponent = component;
        isMapLoaded.set(false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(!isDestroy) {
            mGoogleMap = googleMap;
            markerMgr = new MarkerMgr(this);
            polylineMgr = new PolylineMgr(googleMap, getInstance());
            polygonMgr = new PolygonMgr(googleMap,getInstance());
            circleMgr = new CircleMgr(googleMap,getInstance());
            controlMgr = new ControlMgr(googleMap,getInstance(),getRef(),(FrameLayout)getParent());
            groundMgr = new GroundMgr(googleMap,getInstance());
            setDefStyle(googleMap);
            // poll removes each task as it runs. mGoogleMap is already set, so a task that posts
            // more work runs it at once instead of queuing it.
            while (!mPendingTasks.isEmpty()) {
                MapOperationTask task = mPendingTasks.poll();
                if (task != null) {
                    UniLogUtils.d(TAG, "Exec padding task " + task.toString());
                    task.execute(googleMap);
                }
            }
        }
    }

    public Bitmap getTransparentBitmap() {
        return transparentBitmap;
    }

    public void onDestroy(){
        // The queue is cleared and isDestroy set so a late onMapReady does nothing. Nulling the
        // component stops later callbacks from firing events.
        super.onDestroy();
        this.mPendingTasks.clear();
        isDestroy = true;
        this.mComponent= null;
        if(this.mGoogleMap != null){
            this.mGoogleMap.clear();
        }
        if(transparentBitmap != null){
            transparentBitmap.recycle();
        }
    }
    /**
     * The required entry point: it creates the transparent bitmap, drives the MapView lifecycle by
     * hand with an empty Bundle and onResume, then asks for the map, which later arrives in
     * onMapReady.
     */
    public void getGoogleMapAsync(){
        transparentBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        onCreate(Bundle.EMPTY);
        onResume();
        getMapAsync(this);
    }

    /**
     * Applies the stored flags and registers this view as the map's listener. isShowScale turns on
     * the zoom controls. Satellite uses the hybrid type, which shows imagery with labels.
     */
    private void setDefStyle(GoogleMap googleMap){
        // The default zoom range is 3 to 20. setMinZoom and setMaxZoom tasks queued before the map
        // was ready run after this and replace it.
        googleMap.setMaxZoomPreference(20);
        googleMap.setMinZoomPreference(3);
        googleMap.setBuildingsEnabled(isBuilding3D);
        // mZoomLevel may already hold a value from setZoomLevel called before the map existed.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomLevel));
        // mGoogleMap is the same object as googleMap here, because onMapReady assigns it before
        // calling this.
        mGoogleMap.setTrafficEnabled(isEnableTraffic);
        mUiSettings = googleMap.getUiSettings();
        mUiSettings.setZoomGesturesEnabled(isZoomEnable);
        mUiSettings.setCompassEnabled(isCompassEnable);
        mUiSettings.setRotateGesturesEnabled(isRotateEnable);
        mUiSettings.setScrollGesturesEnabled(isScrollEnable);
        mUiSettings.setTiltGesturesEnabled(isOverLookingEnable);
        mUiSettings.setZoomControlsEnabled(isShowScale);
        googleMap.setIndoorEnabled(isEnableIndoorMap);
        if(isEnableSatellite){
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }else{
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // The location listeners are not set here; setMyLocation registers them only when the
        // location layer is enabled.
        googleMap.setOnMapLoadedCallback(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnPoiClickListener(this);
        googleMap.setOnMarkerClickListener(this);
    }
    /**
     * True as soon as onMapReady has run, which can be before the tiles finish loading (see
     * isMapLoaded).
     */
    public boolean isLoaded(){
        return this.mGoogleMap !=null;
    }
    /**
     * The raw values are parsed by MapResourceUtils.createLatLng when the task runs; if they give
     * no point the call does nothing. isAnimate chooses animateCamera over an instant moveCamera,
     * and zoom, tilt and bearing stay unchanged.
     */
    public void setCenter(final Object latitude,final Object longitude,final boolean isAnimate) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                LatLng point = MapResourceUtils.createLatLng(latitude,longitude);
                if(point == null){
                    return;
                }
                if(isAnimate){
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                }else{
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                }
            }
        });
    }

    /**
     * Same as the untyped overload, but for a ready-made LatLng; null is ignored.
     */
    public void setCenter(final LatLng latLng,final boolean isAnimate){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                if(latLng == null){
                    return;
                }
                if(isAnimate){
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }else{
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        });
    }

    /**
     * Stores the flag so setDefStyle can apply it later, and applies it now only when the map
     * exists.
     */
    public void setZoomEnable(boolean isZoomEnable){
        this.isZoomEnable = isZoomEnable;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(isZoomEnable);
        }
    }

    /**
     * Not queued through postTask: before the map is ready only mZoomLevel changes, and
     * setDefStyle applies it through zoomTo.
     */
    public void setZoomLevel(float zoomLevel){
        this.mZoomLevel = zoomLevel;
        if(mGoogleMap !=null){
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }
    /**
     * The string is parsed with WXUtils.getFloat when the task runs, and the result becomes the
     * lowest zoom the camera may reach.
     */
    public void setMinZoom(final String scale){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                googleMap.setMinZoomPreference(WXUtils.getFloat(scale));
            }
        });
    }
    /**
     * Parsed the same way as setMinZoom, and the result becomes the highest zoom the camera may
     * reach.
     */
    public void setMaxZoom(final String scale){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                googleMap.setMaxZoomPreference(WXUtils.getFloat(scale));
            }
        });
    }

    /**
     * Deferred because markerMgr exists only after onMapReady; the marker manager handles the
     * array.
     */
    public void setMarkers(final JSONArray markers){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                markerMgr.setMarkers(markers);
            }
        });
    }

    /**
     * The manager owns both the animation and the callback; this method only defers the call until
     * the map is ready.
     */
    public void translateMarker(final JSONObject data,final UniJSCallback callback){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                markerMgr.translateMarker(data,callback);
            }
        });
    }
    /**
     * When the map is ready the task runs inside this call; otherwise it runs while onMapReady
     * drains the queue.
     */
    public void setPolyline(final JSONArray polylines) throws Exception {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                polylineMgr.setPolyline(polylines);
            }
        });
    }

    public void setCircles(final JSONArray circles) throws Exception {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                circleMgr.setCircles(circles);
            }
        });
    }
    public void setControls(final JSONArray controls) throws Exception {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                controlMgr.setControls(controls);
            }
        });
    }
    public void setPolygon(final JSONArray polygons){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                polygonMgr.setPolygon(polygons);
            }
        });
    }

    /**
     * Rebuilds the camera from its current target, tilt and zoom and replaces only the bearing.
     * The move is instant, not animated.
     */
    public void setRotate(final float rotate){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .bearing(rotate).target(cameraPosition.target).tilt(cameraPosition.tilt).zoom(cameraPosition.zoom).build()));
            }
        });
    }

    /**
     * Like setRotate, but keeps the bearing and replaces the tilt.
     */
    public void setTilt(final float skew){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .bearing(cameraPosition.bearing).target(cameraPosition.target).tilt(skew).zoom(cameraPosition.zoom).build()));
            }
        });
    }

    public void setCompassEnabled(boolean isCompassEnable) {
        this.isCompassEnable = isCompassEnable;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setCompassEnabled(isCompassEnable);
        }
    }

    /**
     * true gives the hybrid type, imagery with labels; false goes back to the normal map.
     */
    public void setEnableSatellite(boolean isEnableSatellite) {
        this.isEnableSatellite = isEnableSatellite;
        if(mGoogleMap !=null){
            if(isEnableSatellite){
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }else{
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    public void setEnableTraffic(boolean isEnableTraffic) {
        this.isEnableTraffic = isEnableTraffic;
        if(mGoogleMap !=null){
            mGoogleMap.setTrafficEnabled(isEnableTraffic);
        }
    }

    public void setScrollGesturesEnabled(boolean isScrollEnable){
        this.isScrollEnable = isScrollEnable;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(isScrollEnable);
        }
    }

    public void setRotateGesturesEnabled(boolean isRotateEnable){
        this.isRotateEnable = isRotateEnable;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setRotateGesturesEnabled(isRotateEnable);
        }
    }

    // The scale setting shows the map's zoom controls
    public void setScaleControlsEnabled(boolean isShowScale){
        this.isShowScale = isShowScale;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setZoomControlsEnabled(isShowScale);
        }
    }
    public void setTiltGesturesEnabled(boolean isOverLookingEnable){
        this.isOverLookingEnable = isOverLookingEnable;
        if(mGoogleMap !=null){
            mGoogleMap.getUiSettings().setTiltGesturesEnabled(isOverLookingEnable);
        }
    }

    public void setBuildingsEnabled(boolean isBuilding3D) {
        this.isBuilding3D = isBuilding3D;
        if(mGoogleMap !=null){
            mGoogleMap.setBuildingsEnabled(isBuilding3D);
        }
    }
    public void setEnableIndoorMap(boolean isEnableIndoorMap) {
        this.isEnableIndoorMap = isEnableIndoorMap;
        if(mGoogleMap !=null){
            mGoogleMap.setIndoorEnabled(isEnableIndoorMap);
        }
    }
    /**
     * The location listeners are registered only when enabling. Disabling turns the location layer
     * off but does not unregister them.
     */
    public void setMyLocation(final boolean isEnable) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                googleMap.setMyLocationEnabled(isEnable);
                if(isEnable) {
                    googleMap.setOnMyLocationChangeListener(UniGoogleMapView.this);
                    googleMap.setOnMyLocationClickListener(UniGoogleMapView.this);
                }
            }
        });
    }
    /**
     * One piece of deferred work. It receives the ready map, and postTask decides when it runs.
     */
    public interface MapOperationTask {
        void execute(GoogleMap googleMap);
    }

    public void addGroundOverlay(final JSONObject ops, final UniJSCallback callback){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                groundMgr.addGroundOverlay(ops, callback);
            }
        });
    }
    public void updateGroundOverlay(final JSONObject data, final UniJSCallback callback){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                groundMgr.updateGroundOverlay(data, callback);
            }
        });
    }
    /**
     * Needs an "id" key. A missing key or null data does not reach the ground manager; the
     * callback gets type fail with the message "Parameter exception".
     */
    public void removeGroundOverlay(final JSONObject data, final UniJSCallback callback){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                if (data != null && data.containsKey("id")) {
                    groundMgr.removeGroundOverlay(data.getString("id"), callback);
                } else {
                    if (callback != null) {
                        Map ret = new HashMap();
                        ret.put("type", "fail");
                        ret.put("msg", "Parameter exception");
                        callback.invoke(ret);
                    }
                }
            }
        });
    }

    /**
     * With "clear" true the old markers are removed before adding, so clear plus markers replaces
     * the set. An exception from addMarkers is logged and reported as fail.
     */
    public void addMarkers(final JSONObject data, final UniJSCallback callback) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                Map ret = new HashMap();
                if(markerMgr !=null) {
                    if (data.containsKey("clear") && data.getBoolean("clear")) {
                        markerMgr.clearMarkers();
                    }
                    if(data.containsKey("markers")){
                        try {
                            markerMgr.addMarkers(data.getJSONArray("markers"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ret.put("type", "fail");
                        }
                    }
                    // putIfAbsent keeps a "fail" set by the catch. Otherwise the result is
                    // success, even when "markers" is missing and nothing was added.
                    ret.putIfAbsent("type", "success");
                    if(callback!=null){
                        callback.invoke(ret);
                    }
                }
            }
        });
    }

    /**
     * Each path invokes the callback once: success after removal, fail if "markerIds" is missing
     * or the removal throws.
     */
    public void removeMarkers(final JSONObject data, final UniJSCallback callback) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                Map ret = new HashMap();
                if(data.containsKey("markerIds")){
                    try {
                        JSONArray markers = data.getJSONArray("markerIds");
                        markerMgr.removeMarkers(markers);
                        ret.put("type", "success");
                        if(callback!=null){
                            callback.invoke(ret);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ret.put("type", "fail");
                        if(callback!=null){
                            callback.invoke(ret);
                        }
                    }
                }else{
                    ret.put("type", "fail");
                    if(callback!=null){
                        callback.invoke(ret);
                    }
                }
            }
        });
    }

    /**
     * An overlay is created only if none exists. An existing one is left as it is and its options
     * are not updated, yet success is reported either way.
     */
    public void initMarkerCluster(final JSONObject data, final UniJSCallback callback){
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                Map ret = new HashMap();
                if(getClusterOverlay() == null){
                    createClusterOverlay(data);
                    ret.put("type", "success");
                    if(callback!=null){
                        callback.invoke(ret);
                    }
                }else{
                    ret.put("type", "success");
                    if(callback!=null){
                        callback.invoke(ret);
                    }
                }
            }
        });
    }

    /**
     * The listeners are set on the cluster overlay, and both setters do nothing when no overlay
     * exists. initMarkerCluster or addCluster must therefore have created one first. Other event
     * names are ignored.
     */
    public void on(final String event, final UniJSCallback callback) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                switch (event) {
                    case "markerClusterCreate":
                        setClusterCreateListener(new OnClusterCreateListener() {
                            // The JSON text of the last cluster list sent to script, kept per
                            // listener. A list identical to the previous one is dropped, and an
                            // empty list resets it so the next non-empty list is always sent.
                            // Example: the same two clusters created twice in a row give one
                            // callback.
                            String mCreateCallBackData;
                            @Override
                            public void onClusterCreate(List<Cluster> clusters) {
                                if (clusters.size() > 0) {
                                    JSONArray array = new JSONArray();
                                    for (Cluster cluster : clusters) {
                                        array.add(getClusterInfo(cluster));
                                    }
                                    if (mCreateCallBackData != null){
                                        if ((array.toJSONString().equals(mCreateCallBackData))) {
                                            return;
                                        }else{
                                            JSONObject object = new JSONObject();
                                            object.put("clusters", array);
                                            // invokeAndKeepAlive keeps the callback registered so
                                            // it can fire again on later cluster changes.
                                            callback.invokeAndKeepAlive(object);
                                            mCreateCallBackData = array.toJSONString();
                                        }
                                    }else{
                                        JSONObject object = new JSONObject();
                                        object.put("clusters", array);
                                        callback.invokeAndKeepAlive(object);
                                        mCreateCallBackData = array.toJSONString();
                                    }
                                }else{
                                    mCreateCallBackData = null;
                                }
                            }
                        });
                        break;
                    case "markerClusterClick":
                        setClusterClickListener(new OnClusterClickListener() {
                            @Override
                            public void onClick(Marker marker, Cluster cluster) {
                                if (callback != null) {
                                    callback.invokeAndKeepAlive(getClusterInfo(cluster));
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Needs a "markerId" key; the manager then owns the callback. Without the key the callback
     * gets type fail.
     */
    public void moveAlong(final JSONObject data, final UniJSCallback callback) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                Map ret = new HashMap();
                if(data.containsKey("markerId")){
                    markerMgr.moveAlongMarker(data,callback);
                }else{
                    ret.put("type", "fail");
                    if(callback!=null){
                        callback.invoke(ret);
                    }
                }
            }
        });
    }

    @Override
    public void onMyLocationChange(Location location) {
        if(mComponent!=null){
            if(!MapResourceUtils.equalsLocation(mMyLocation,location)){
                mMyLocation = location;
                mComponent.fireEventMapEvent("userlocationchange",location);
            }
        }
    }

    @Override
    public void onMyLocationClick(Location location) {
        if(mComponent!=null){
            JSONObject object = new JSONObject();
            object.put("longitude",location.getLongitude());
            object.put("latitude",location.getLatitude());
            mComponent.fireEventMapEvent("anchorpointtap",object);
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded.set(true);
        if(mComponent!=null){
            mComponent.fireEventMapEvent("updated",null);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if(mComponent!=null&&isMapLoaded.get()){

            JSONObject object = new JSONObject();
            object.put("longitude",latLng.longitude);
            object.put("latitude",latLng.latitude);
            mComponent.fireEventMapEvent("tap",object);
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if(mGoogleMap!=null&&isMapLoaded.get()){
            mMoveReason = reason;
            JSONObject object = new JSONObject();
            object.put("type","begin");
            mZoomLevel = mGoogleMap.getCameraPosition().zoom;
            switch (reason){
                case GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION:
                case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:
                    object.put("causedBy","update");
                    break;
                case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE:
                    object.put("causedBy","drag");
                    break;
            }
            if(mComponent!=null){
                Map d = new HashMap();
                d.put("id", mComponent.getAttrs().get("id"));
                object.put("target",d);
                mComponent.fireEventMapEvent("regionchange",object);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        if(mGoogleMap!=null&&isMapLoaded.get()){
            JSONObject object = new JSONObject();
            object.put("type","end");
            switch (mMoveReason){
                case GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION:
                case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:
                    object.put("causedBy","update");
                    break;
                case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE:
                    if(mGoogleMap.getCameraPosition().zoom!=mZoomLevel){
                        object.put("causedBy","scale");
                    }else{
                        object.put("causedBy","drag");
                    }
                    break;
            }
            if(mComponent!=null){
                JSONObject detail = new JSONObject();
                detail.put("rotate",mGoogleMap.getCameraPosition().bearing);
                detail.put("skew",mGoogleMap.getCameraPosition().tilt);
                object.put("detail",detail);
                mComponent.fireEventMapEvent("regionchange",object);
            }
        }
    }

    @Override
    public void onPoiClick(PointOfInterest pointOfInterest) {
        if(mComponent!=null&&isMapLoaded.get()){
            JSONObject object = new JSONObject();
            object.put("name",pointOfInterest.name);
            object.put("longitude",pointOfInterest.latLng.longitude);
            object.put("latitude",pointOfInterest.latLng.latitude);
            mComponent.fireEventMapEvent("poitap",object);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        JSONObject object = new JSONObject();
        GoogleMapMarker wxMarker = markerMgr.getMarker(marker);
        if(wxMarker!=null){
            object.put("markerId", MapResourceUtils.getId(wxMarker.getId()));
            if(wxMarker.getCallout()!=null){
                // Calls the manager's hideMarkerCallout before toggling this marker's own callout.
                // A callout marked always-display is never toggled here.
                markerMgr.hideMarkerCallout();
                if(!wxMarker.getCallout().isAlwaysDisplay()) {
                    if(wxMarker.isCalloutShown()){
                        wxMarker.hideCallout();
                    }else{
                        wxMarker.showCallout();
                    }
                }
            }else{
                // A marker without a callout toggles the map's own info window instead.
                if(marker.isInfoWindowShown()){
                    marker.hideInfoWindow();
                }else{
                    marker.showInfoWindow();
                }
            }
            mComponent.fireEventMapEvent("markertap",object);
            return true;
        }
        GoogleMapMarker ownerMarker = markerMgr.getCalloutToWXMarker(marker);
        if(ownerMarker!=null){
            object.put("markerId", MapResourceUtils.getId(ownerMarker.getId()));
            mComponent.fireEventMapEvent("callouttap",object);
            return true;
        }
        ownerMarker = markerMgr.getLabelToWXMarker(marker);
        if(ownerMarker!=null){
            object.put("markerId",MapResourceUtils.getId(ownerMarker.getId()));
            mComponent.fireEventMapEvent("labeltap",object);
            return true;
        }

        // ownerMarker is always null at this point. The tap counts as a location tap only if the
        // marker position exactly equals the current location.
        if(ownerMarker == null && equalsMyLocationMarker(marker.getPosition())){
            JSONObject d = new JSONObject();
            d.put("longitude",marker.getPosition().longitude);
            d.put("latitude",marker.getPosition().latitude);
            mComponent.fireEventMapEvent("anchorpointtap",d);
            return true;
        }
        return false;
    }

    /**
     * When the task runs, the points are parsed into LatLngs and the camera animates to the
     * smallest bounds that hold them all, with padding in pixels around the edges. An empty or
     * unparseable list changes nothing.
     */
    public void setIncludePoints(final JSONArray points, final int padding) {
        postTask(new MapOperationTask() {
            @Override
            public void execute(GoogleMap googleMap) {
                ArrayList<LatLng> latLngs = MapResourceUtils.createLatLngs(points);
                if (latLngs.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng point : latLngs) {
                        builder.include(point);
                    }
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                            padding));
                }
            }
        });
    }

    /**
     * Each key is applied independently. An exception on one value skips only that key, and
     * unknown keys are ignored. "showScale" shows the zoom controls.
     */
    public void setSetting(JSONObject settings){
        if(settings != null){
            for(String key:settings.keySet()){
                try {
                    switch (key){
                        case "showLocation":
                            setMyLocation(settings.getBooleanValue(key));
                            break;
                        case "showScale":
                            setScaleControlsEnabled(settings.getBooleanValue(key));
                            break;
                        case "showCompass":
                            setCompassEnabled(settings.getBooleanValue(key));
                            break;
                        case "enableZoom":
                            setZoomEnable(settings.getBooleanValue(key));
                            break;
                        case "enableScroll":
                            setScrollGesturesEnabled(settings.getBooleanValue(key));
                            break;
                        case "enableRotate":
                            setRotateGesturesEnabled(settings.getBooleanValue(key));
                            break;
                        case "enableOverlooking":
                            setTiltGesturesEnabled(settings.getBooleanValue(key));
                            break;
                        case "enableSatellite":
                            setEnableSatellite(settings.getBooleanValue(key));
                            break;
                        case "enableTraffic":
                            setEnableTraffic(settings.getBooleanValue(key));
                            break;
                        // skew and rotate go through setTilt and setRotate, so they are queued
                        // until the map is ready. The boolean keys mostly just store a flag before
                        // then.
                        case "skew":
                            setTilt(settings.getFloatValue(key));
                            break;
                        case "rotate":
                            setRotate(settings.getFloatValue(key));
                            break;
                        case "enableBuilding":
                            setBuildingsEnabled(settings.getBooleanValue(key));
                            break;
                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Like the getters below, it reads the live camera. Before onMapReady it returns null, and the
     * float getters return -1.
     */
    public LatLng getCenterLatLng(){
        if(mGoogleMap!=null){
            return mGoogleMap.getCameraPosition().target;
        }
        return null;
    }

    public LatLngBounds getLatLngBounds(){
        if(mGoogleMap!=null){
            return mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        }
        return null;
    }
    public float getZoom(){
        if(mGoogleMap!=null){
            return mGoogleMap.getCameraPosition().zoom;
        }
        return -1.0f;
    }
    public float getBearing(){
        if(mGoogleMap!=null){
            return mGoogleMap.getCameraPosition().bearing;
        }
        return -1.0f;
    }
    public float getTilt(){
        if(mGoogleMap!=null){
            return mGoogleMap.getCameraPosition().tilt;
        }
        return -1.0f;
    }
    /**
     * Reads the map's current location fix, which may be null while the location layer is off or
     * has no fix yet.
     */
    public Location getMyLocation(){
        if(mGoogleMap!=null){
            return mGoogleMap.getMyLocation();
        }
        return null;
    }
    /**
     * Dereferences mComponent, so it and getRef work only before onDestroy nulls the component.
     */
    public WXSDKInstance getInstance(){
        return mComponent.getInstance();
    }
    public String getRef(){
        return mComponent.getRef();
    }

    public GoogleMap getGoogleMap(){
        return mGoogleMap;
    }
    /**
     * True only with the location layer on, a current fix, and coordinates exactly equal to the
     * point.
     */
    private boolean equalsMyLocationMarker(LatLng point){
       if(point !=null&&mGoogleMap !=null&&mGoogleMap.isMyLocationEnabled()){
           Location location = mGoogleMap.getMyLocation();
           return location != null && point.latitude == location.getLatitude()&&point.longitude==location.getLongitude();
       }
       return false;
    }

    /**
     * The single gate between callers and the map: once the map exists, work runs at once on the
     * caller's thread; before that it waits in order for onMapReady.
     */
    public void postTask(MapOperationTask task) {
        if(mGoogleMap!= null){
            task.execute(mGoogleMap);
        }else{
            mPendingTasks.offer(task);
        }
    }

    /**
     * gridSize defaults to 60 and is converted from viewport units to pixels with
     * WXViewUtils.getRealPxByWidth2 and the instance's viewport width. enableDefaultStyle and
     * zoomOnClick default to true. An existing overlay is updated with the new options instead of
     * being replaced.
     */
    public void createClusterOverlay(JSONObject data){
        int gridSize = 60;
        if(data.containsKey("gridSize")){
            gridSize = UniUtils.getInteger(data.get("gridSize"),gridSize);
        }
        int grid = WXViewUtils.getRealPxByWidth2(gridSize, getInstance().getInstanceViewPortWidthWithFloat());
        boolean enableDefaultStyle = true;
        if(data.containsKey("enableDefaultStyle")){
            enableDefaultStyle = data.getBooleanValue("enableDefaultStyle");
        }
        boolean zoomOnClick = true;
        if(data.containsKey("zoomOnClick")){
            zoomOnClick = data.getBooleanValue("zoomOnClick");
        }
        if( mClusterOverlay == null){
            mClusterOverlay = new ClusterOverlay(this,grid,enableDefaultStyle,zoomOnClick,getContext());
        }else{
            mClusterOverlay.updateClusterOverlay(grid,enableDefaultStyle,zoomOnClick);
        }
    }

    public ClusterOverlay getClusterOverlay(){
        return mClusterOverlay;
    }

    /**
     * An entry without an id gets the hash code of its JSON object. Only entries with joinCluster
     * true and valid coordinates become cluster items. Other entries with a clusterId set a
     * renderer on the overlay, which is created with default options if there is none yet.
     */
    public void addCluster(JSONArray clusters) {
        ArrayList<ClusterItem> items = new ArrayList<ClusterItem>();
        for (int i = 0; i < clusters.size(); i++) {
            JSONObject data = clusters.getJSONObject(i);
            String id = String.valueOf(data.hashCode());
            if(data.containsKey("id")){
                id = data.getString("id");
            }
            // getBooleanValue gives false for a missing key, so an entry without joinCluster falls
            // into the renderer branch.
            if (data.getBooleanValue("joinCluster")) {
                LatLng point = MapResourceUtils.createLatLng(data);
                if (point != null) {
                    items.add(new RegionItem(id,point,data));
                }
            }else{
                if(data.containsKey("clusterId")){
                    if (mClusterOverlay == null) {
                        createClusterOverlay(new JSONObject());
                    }
                    CustomClusterRender render = new CustomClusterRender(data.getString("clusterId"),id,data);
                    mClusterOverlay.setClusterRenderer(render);
                }
            }
        }
        // The overlay is created lazily with default options when there is at least one item to
        // add.
        if (items.size() > 0) {
            if (mClusterOverlay == null) {
                createClusterOverlay(new JSONObject());
            }
            mClusterOverlay.addClusterItems(items);
        }
    }
    /**
     * Does nothing when no overlay exists or the id array is empty.
     */
    public void removeCluster(JSONArray clusterIds){
        if(mClusterOverlay!=null&&clusterIds.size()>0) {
            mClusterOverlay.removeClusterItems(clusterIds);
        }
    }

    /**
     * Returns an empty object rather than null when no overlay exists.
     */
    public JSONObject getClusterInfo(Cluster cluster){
        if(mClusterOverlay!=null){
            return mClusterOverlay.getClusterInfo(cluster);
        }
        return new JSONObject();
    }

    public void setClusterClickListener(OnClusterClickListener listener) {
        if(mClusterOverlay!=null){
            mClusterOverlay.setOnClusterClickListener(listener);
        }
    }

    public void setClusterCreateListener(OnClusterCreateListener listener) {
        if(mClusterOverlay!=null){
            mClusterOverlay.setClusterCreateListener(listener);
        }
    }

    public void clearCluster() {
        if(mClusterOverlay!=null){
            mClusterOverlay.reset();
        }
    }

    /**
     * Destroys the cluster overlay and then the MapView; unlike this class's onDestroy it does not
     * clear the queue, null the component or recycle the bitmap.
     */
    public void destroy(){
        if(mClusterOverlay!=null){
            mClusterOverlay.onDestroy();
        }
        super.onDestroy();
    }
    /**
     * Returns null when no overlay exists.
     */
    public List<IUniMarker> getClusterAddMarkers(){
        if(mClusterOverlay!=null){
           return mClusterOverlay.getClusterAddMarkers();
        }
        return null;
    }

    public void setCoverViewCalloutComponetRef(String ref){
        this.mCoverViewCalloutComponetRef = ref;
    }
    public String getCoverViewCalloutComponetRef(){
        return mCoverViewCalloutComponetRef;
    }
    @Override
    public UniGoogleMapView getGoogleMapView() {
        return this;
    }
    /**
     * Passes only the keys of the map, as strings, to the marker manager; the values are not read.
     * Does nothing before onMapReady has created the manager.
     */
    public void updateMarkerCallout(Map callout){
        if(markerMgr !=null){
           for(Object key:callout.keySet()){
               markerMgr.updateMarkerCallout(key.toString());
           }
        }
    }
}
