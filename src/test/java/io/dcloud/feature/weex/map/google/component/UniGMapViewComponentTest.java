package io.dcloud.feature.weex.map.google.component;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.weex.map.google.example.Example;

import static io.dcloud.feature.weex.map.google.example.Example.json;
import static io.dcloud.feature.weex.map.google.example.Example.same;
import static org.junit.Assert.assertEquals;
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
    private void create() {
        host.component = new UniGMapViewComponent(host.instance, "map", json("{id:'m1'}"));
        host.component.createView();
    }

    @Test
    public void propsQueuedBeforeTheMapIsReadyOverrideItsDefaultsAndQueriesAnswer() throws Exception {
        create();
        host.call(host.component, "getScale", null);
        same("{type:'fail'}", host.lines.remove(0).get("data"));
        host.start(json("{latitude:10,longitude:20,scale:12,'min-scale':4,'max-scale':13,rotate:30,skew:15}"));
        same("{latitude:10.0,longitude:20.0,type:'success'}", host.step("{call:'getCenterLocation'}"));
        same("{scale:12.0,type:'success'}", host.step("{call:'getScale'}"));
        same("{rotate:30.0,type:'success'}", host.step("{call:'getRotate'}"));
        same("{skew:15.0,type:'success'}", host.step("{call:'getSkew'}"));
        assertTrue(host.step("{call:'getRegion'}").toString().matches(".*southwest.*latitude\":9\\.9.*northeast.*latitude\":10\\.0.*"));
        Example.setProp(host.component, "scale", 16);
        assertEquals(13, map().getCameraPosition().zoom, 0);
        host.step("{call:'moveToLocation',args:[{latitude:11,longitude:21}]}");
        assertEquals(new LatLng(11, 21), map().getCameraPosition().target);
    }

    @Test
    public void settingsAndSingleProps() throws Exception {
        host.start(json("{setting:{showScale:true,showCompass:true,enableZoom:false,enableRotate:true,enableSatellite:true,"
                + "enableTraffic:true,enableBuilding:false,skew:10},'enable-indoor-map':true,'enable-scroll':false}"));
        UiSettings ui = map().getUiSettings();
        assertEquals("true true false true false", ui.isZoomControlsEnabled() + " " + ui.isCompassEnabled() + " "
                + ui.isZoomGesturesEnabled() + " " + ui.isRotateGesturesEnabled() + " " + ui.isScrollGesturesEnabled());
        assertEquals("4 true false true 10.0", map().getMapType() + " " + map().isTrafficEnabled() + " "
                + map().isBuildingsEnabled() + " " + map().isIndoorEnabled() + " " + map().getCameraPosition().tilt);
        Example.setProp(host.component, "show-scale", false);
        assertEquals(false, ui.isZoomControlsEnabled());
    }

    @Test
    public void includePointsFitsThePointsWithPadding() throws Exception {
        host.start(json("{'include-points':[{latitude:30,longitude:120},{latitude:31,longitude:121},{latitude:'x'}]}"));
        float tight = map().getCameraPosition().zoom;
        assertTrue(map().getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(31, 121)));
        host.step("{call:'includePoints',args:[{points:[{latitude:30,longitude:120},{latitude:31,longitude:121}],padding:100}]}");
        assertEquals(120.5, map().getCameraPosition().target.longitude, 1e-9);
        assertTrue(map().getCameraPosition().zoom < tight);
    }

    @Test
    public void mapEventsComeOnlyOnceTheMapHasLoaded() throws Exception {
        create();
        shadowOf(Looper.getMainLooper()).runOneTask();
        host.component.getMapView().onMapClick(new LatLng(1, 2));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        same("{latitude:1.5,longitude:2.5}", host.step("{user:'tap',latitude:1.5,longitude:2.5}"));
        same("{name:'Zoo',latitude:1.0,longitude:2.0}", host.step("{user:'poitap',name:'Zoo',latitude:1,longitude:2}"));
        host.step("{user:'drag',latitude:3,longitude:4}");
        host.step("{user:'pinch',scale:18}");
        host.step("{call:'moveToLocation',args:[{latitude:5,longitude:6}]}");
        Example.setProp(host.component, "show-location", true);
        host.step("{user:'location',latitude:7,longitude:8}");
        host.step("{user:'location',latitude:7,longitude:8}");
        same("{latitude:7.0,longitude:8.0}", host.step("{user:'locationtap'}"));
        assertEquals("updated null;tap null;poitap null;regionchange drag;regionchange drag;regionchange drag;regionchange scale;"
                + "regionchange update;regionchange update;moveToLocation null;userlocationchange null;anchorpointtap null;", host.events());
    }

    @Test
    public void destroyEndsTheMapAndItsQueue() throws Exception {
        create();
        host.component.destroy();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertNull(map());
        assertEquals("", host.events());
    }
}
