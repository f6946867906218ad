package io.dcloud.feature.weex.map.google.component;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;
import io.dcloud.feature.weex.map.google.example.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniGMapViewComponentTest {
    private final Example host = new Example();

    static JSONObject json(String text) {
        return JSON.parseObject(text, Feature.OrderedField);
    }

    private JSONObject step(String step) throws Exception {
        int before = host.lines.size();
        host.step(json(step));
        return host.lines.size() > before ? host.lines.get(host.lines.size() - 1).getJSONObject("data") : null;
    }

    static void same(String expected, JSONObject actual) {
        assertEquals(json(expected), json(actual.toJSONString()));
    }

    private GoogleMap map() {
        return host.component.getMapView().getGoogleMap();
    }

    private String events() {
        StringBuilder events = new StringBuilder();
        host.lines.forEach(line -> events.append(line.getString("event")).append(' ').append(line.getJSONObject("data") == null ? ""
                : line.getJSONObject("data").getString("causedBy")).append(';'));
        host.lines.clear();
        return events.toString();
    }

    @Test
    public void propsSetTheCameraAndOverrideTheDefaults() throws Exception {
        host.start(json("{latitude:10,longitude:20,scale:12,'min-scale':4,'max-scale':13,rotate:30,skew:15}"));
        CameraPosition camera = map().getCameraPosition();
        assertEquals(new LatLng(10, 20), camera.target);
        assertEquals(12, camera.zoom, 0);
        assertEquals(30, camera.bearing, 0);
        assertEquals(15, camera.tilt, 0);
        assertEquals(4, map().getMinZoomLevel(), 0);
        Example.setProp(host.component, "scale", 16);
        assertEquals(13, map().getCameraPosition().zoom, 0);
        step("{call:'moveToLocation',args:[{latitude:11,longitude:21}]}");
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
        assertEquals(10, map().getCameraPosition().tilt, 0);
        assertEquals(45, map().getCameraPosition().bearing, 0);
        Example.setProp(host.component, "enable-satellite", false);
        Example.setProp(host.component, "show-scale", false);
        Example.setProp(host.component, "enable-zoom", true);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        assertFalse(ui.isZoomControlsEnabled());
        assertTrue(ui.isZoomGesturesEnabled());
    }

    @Test
    public void cameraQueriesFailBeforeTheMapExistsThenAnswer() throws Exception {
        host.component = new UniGMapViewComponent(host.instance, "map", new JSONObject());
        host.component.createView();
        String[] queries = {"getCenterLocation", "getRegion", "getScale", "getRotate", "getSkew", "getUserLocation"};
        for (String query : queries) {
            host.call(host.component, query, null);
        }
        host.lines.forEach(line -> assertEquals(line.toJSONString(), "fail", line.getJSONObject("data").getString("type")));
        host.lines.clear();
        host.start(json("{latitude:10,longitude:20,scale:12,rotate:30,skew:15,'show-location':true}"));
        assertEquals("fail", step("{call:'getUserLocation'}").getString("type"));
        step("{user:'location',latitude:10.5,longitude:20.5}");
        same("{latitude:10.5,longitude:20.5,type:'success'}", step("{call:'getUserLocation'}"));
        same("{latitude:10.0,longitude:20.0,type:'success'}", step("{call:'getCenterLocation'}"));
        assertEquals(12, step("{call:'getScale'}").getFloatValue("scale"), 0);
        assertEquals(30, step("{call:'getRotate'}").getFloatValue("rotate"), 0);
        assertEquals(15, step("{call:'getSkew'}").getFloatValue("skew"), 0);
        JSONObject region = step("{call:'getRegion'}");
        assertTrue(new LatLngBounds(region.getObject("southwest", LatLng.class), region.getObject("northeast", LatLng.class))
                .contains(new LatLng(10, 20)));
    }

    @Test
    public void includePointsFitsThePointsWithPadding() throws Exception {
        host.start(json("{'include-points':[{latitude:30,longitude:120},{latitude:31,longitude:121},{latitude:'x'}]}"));
        LatLngBounds visible = map().getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(new LatLng(30, 120)) && visible.contains(new LatLng(31, 121)));
        float tight = map().getCameraPosition().zoom;
        step("{call:'includePoints',args:[{points:[{latitude:30,longitude:120},{latitude:31,longitude:121}],padding:100}]}");
        assertEquals(new LatLng(30.5, 120.5).longitude, map().getCameraPosition().target.longitude, 1e-9);
        assertTrue(map().getCameraPosition().zoom < tight);
    }

    @Test
    public void mapEventsComeOnlyOnceTheMapHasLoaded() throws Exception {
        host.component = new UniGMapViewComponent(host.instance, "map", json("{id:'m1'}"));
        host.component.createView();
        UniGoogleMapView view = host.component.getMapView();
        shadowOf(Looper.getMainLooper()).runOneTask();
        view.onMapClick(new LatLng(1, 2));
        assertEquals("", events());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals("updated ;", events());
        same("{latitude:1.5,longitude:2.5}", step("{user:'tap',latitude:1.5,longitude:2.5}"));
        same("{name:'Zoo',latitude:1.0,longitude:2.0}", step("{user:'poitap',name:'Zoo',latitude:1,longitude:2}"));
        host.lines.clear();
        step("{user:'drag',latitude:3,longitude:4}");
        assertEquals("m1", host.lines.get(0).getJSONObject("data").getJSONObject("target").getString("id"));
        step("{user:'pinch',scale:18}");
        step("{call:'moveToLocation',args:[{latitude:5,longitude:6}]}");
        assertEquals("regionchange drag;regionchange drag;regionchange drag;regionchange scale;"
                + "regionchange update;regionchange update;null null;", events());
        Example.setProp(host.component, "show-location", true);
        step("{user:'location',latitude:7,longitude:8}");
        step("{user:'location',latitude:7,longitude:8}");
        same("{latitude:7.0,longitude:8.0}", step("{user:'locationtap'}"));
        assertEquals("userlocationchange null;anchorpointtap null;", events());
    }

    @Test
    public void destroyEndsTheMapAndItsQueue() throws Exception {
        host.component = new UniGMapViewComponent(host.instance, "map", new JSONObject());
        host.component.createView();
        Example.setProp(host.component, "rotate", 90);
        host.component.destroy();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(null, host.component.getMapView().getGoogleMap());
        assertEquals("", events());
    }
}
