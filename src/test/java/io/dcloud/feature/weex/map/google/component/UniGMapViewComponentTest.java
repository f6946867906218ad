package io.dcloud.feature.weex.map.google.component;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.weex.map.google.example.Example;

import static io.dcloud.feature.weex.map.google.example.Example.json;
import static io.dcloud.feature.weex.map.google.example.Example.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniGMapViewComponentTest {
    private final Example host = new Example();

    private GoogleMap map() {
        return host.component.getMapView().getGoogleMap();
    }

    /** A component whose map is not ready yet. */
    private void create(String attrs) {
        host.component = new UniGMapViewComponent(host.instance, "map", json(attrs));
        host.component.createView();
    }

    @Test
    public void propsQueuedBeforeTheMapIsReadyOverrideItsDefaults() throws Exception {
        host.start(json("{latitude:10,longitude:20,scale:12,'min-scale':4,'max-scale':13,rotate:30,skew:15}"));
        CameraPosition camera = map().getCameraPosition();
        assertEquals("lat/lng: (10.0,20.0) 12.0 30.0 15.0 4.0", camera.target + " " + camera.zoom + " " + camera.bearing
                + " " + camera.tilt + " " + map().getMinZoomLevel());
        Example.setProp(host.component, "scale", 16);
        assertEquals(13, map().getCameraPosition().zoom, 0);
        host.step("{call:'moveToLocation',args:[{latitude:11,longitude:21}]}");
        assertEquals(new LatLng(11, 21), map().getCameraPosition().target);
    }

    @Test
    public void settingsAndSingleProps() throws Exception {
        host.start(json("{setting:{showScale:true,showCompass:true,enableZoom:false,enableScroll:false,enableRotate:true,"
                + "enableOverlooking:true,enableSatellite:true,enableTraffic:true,enableBuilding:false,skew:10,rotate:45,"
                + "showLocation:true},'enable-indoor-map':true}"));
        UiSettings ui = map().getUiSettings();
        assertTrue(ui.isZoomControlsEnabled() && ui.isCompassEnabled() && ui.isRotateGesturesEnabled() && ui.isTiltGesturesEnabled());
        assertFalse(ui.isZoomGesturesEnabled() || ui.isScrollGesturesEnabled() || map().isBuildingsEnabled());
        assertTrue(map().isTrafficEnabled() && map().isIndoorEnabled() && map().isMyLocationEnabled());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        assertEquals(55, map().getCameraPosition().tilt + map().getCameraPosition().bearing, 0);
        Example.setProp(host.component, "enable-satellite", false);
        Example.setProp(host.component, "show-scale", false);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        assertFalse(ui.isZoomControlsEnabled());
    }

    @Test
    public void cameraQueriesFailBeforeTheMapExistsThenAnswer() throws Exception {
        create("{}");
        for (String query : new String[]{"getCenterLocation", "getRegion", "getScale", "getRotate", "getSkew", "getUserLocation"}) {
            host.call(host.component, query, null);
        }
        host.lines.forEach(line -> assertEquals("fail", line.getJSONObject("data").getString("type")));
        host.start(json("{latitude:10,longitude:20,scale:12,rotate:30,skew:15,'show-location':true}"));
        host.step("{user:'location',latitude:10.5,longitude:20.5}");
        same("{latitude:10.5,longitude:20.5,type:'success'}", host.step("{call:'getUserLocation'}"));
        same("{latitude:10.0,longitude:20.0,type:'success'}", host.step("{call:'getCenterLocation'}"));
        same("{scale:12.0,type:'success'}", host.step("{call:'getScale'}"));
        same("{rotate:30.0,type:'success'}", host.step("{call:'getRotate'}"));
        same("{skew:15.0,type:'success'}", host.step("{call:'getSkew'}"));
        JSONObject region = (JSONObject) host.step("{call:'getRegion'}");
        assertTrue(new LatLngBounds(region.getObject("southwest", LatLng.class), region.getObject("northeast", LatLng.class))
                .contains(new LatLng(10, 20)));
    }

    @Test
    public void includePointsFitsThePointsWithPadding() throws Exception {
        host.start(json("{'include-points':[{latitude:30,longitude:120},{latitude:31,longitude:121},{latitude:'x'}]}"));
        LatLngBounds visible = map().getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(new LatLng(30, 120)) && visible.contains(new LatLng(31, 121)));
        float tight = map().getCameraPosition().zoom;
        host.step("{call:'includePoints',args:[{points:[{latitude:30,longitude:120},{latitude:31,longitude:121}],padding:100}]}");
        assertEquals(120.5, map().getCameraPosition().target.longitude, 1e-9);
        assertTrue(map().getCameraPosition().zoom < tight);
    }

    @Test
    public void mapEventsComeOnlyOnceTheMapHasLoaded() throws Exception {
        create("{id:'m1'}");
        shadowOf(Looper.getMainLooper()).runOneTask();
        host.component.getMapView().onMapClick(new LatLng(1, 2));
        assertEquals("", host.events());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        same("{latitude:1.5,longitude:2.5}", host.step("{user:'tap',latitude:1.5,longitude:2.5}"));
        same("{name:'Zoo',latitude:1.0,longitude:2.0}", host.step("{user:'poitap',name:'Zoo',latitude:1,longitude:2}"));
        assertEquals("updated null;tap null;poitap null;", host.events());
        host.step("{user:'drag',latitude:3,longitude:4}");
        assertEquals("m1", host.lines.get(0).getJSONObject("data").getJSONObject("target").getString("id"));
        host.step("{user:'pinch',scale:18}");
        host.step("{call:'moveToLocation',args:[{latitude:5,longitude:6}]}");
        assertEquals("regionchange drag;regionchange drag;regionchange drag;regionchange scale;"
                + "regionchange update;regionchange update;moveToLocation null;", host.events());
        Example.setProp(host.component, "show-location", true);
        host.step("{user:'location',latitude:7,longitude:8}");
        host.step("{user:'location',latitude:7,longitude:8}");
        same("{latitude:7.0,longitude:8.0}", host.step("{user:'locationtap'}"));
        assertEquals("userlocationchange null;anchorpointtap null;", host.events());
    }

    @Test
    public void destroyEndsTheMapAndItsQueue() throws Exception {
        create("{}");
        Example.setProp(host.component, "rotate", 90);
        host.component.destroy();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertNull(host.component.getMapView().getGoogleMap());
        assertEquals("", host.events());
    }
}
