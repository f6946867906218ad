package io.dcloud.feature.weex.map.google.component;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.weex.map.google.example.Example;

import static io.dcloud.feature.weex.map.google.example.Example.json;
import static io.dcloud.feature.weex.map.google.example.Example.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniGMapViewComponentTest {
    private final Example host = new Example();

    private GoogleMap map() {
        return host.component.getMapView().getGoogleMap();
    }

    /** Runs the steps; the events and callbacks they gave. */
    private String steps(String... steps) throws Exception {
        for (String step : steps) {
            host.step(step);
        }
        return host.events();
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
        host.step("{call:'moveToLocation',args:[{latitude:11,longitude:21}]}");
        assertEquals("lat/lng: (11.0,21.0) 13.0", map().getCameraPosition().target + " " + map().getCameraPosition().zoom);
    }

    @Test
    public void settingsAndSingleProps() throws Exception {
        host.start(json("{setting:{showScale:true,showCompass:true,enableZoom:false,enableRotate:true,enableSatellite:true,"
                + "enableTraffic:true,enableBuilding:false,skew:10},'enable-indoor-map':true,'enable-scroll':false,'show-compass':false}"));
        same("{zoomControlsEnabled:true,compassEnabled:false,zoomGesturesEnabled:false,rotateGesturesEnabled:true,"
                + "scrollGesturesEnabled:false,tiltGesturesEnabled:false}", map().getUiSettings());
        assertEquals("4 true false true 10.0", map().getMapType() + " " + map().isTrafficEnabled() + " "
                + map().isBuildingsEnabled() + " " + map().isIndoorEnabled() + " " + map().getCameraPosition().tilt);
    }

    @Test
    public void includePointsFitsThePointsWithPadding() throws Exception {
        host.start(json("{'include-points':[{latitude:30,longitude:120},{latitude:31,longitude:121},{latitude:'x'}]}"));
        float tight = map().getCameraPosition().zoom;
        assertTrue(map().getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(31, 121)));
        host.step("{call:'includePoints',args:[{points:[{latitude:30,longitude:120},{latitude:31,longitude:121}],padding:100}]}");
        assertEquals("120.5 true", map().getCameraPosition().target.longitude + " " + (map().getCameraPosition().zoom < tight));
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
        assertTrue(host.lines.toString().contains("\"target\":{\"id\":\"m1\"}"));
        Example.setProp(host.component, "show-location", true);
        same("{latitude:7.0,longitude:8.0}", host.step("{user:'pinch',scale:18}", "{call:'moveToLocation',args:[{latitude:5,longitude:6}]}",
                "{user:'location',latitude:7,longitude:8}", "{user:'location',latitude:7,longitude:8}", "{user:'locationtap'}"));
        assertEquals("updated null;tap null;poitap null;regionchange drag;regionchange drag;regionchange drag;regionchange scale;"
                + "regionchange update;regionchange update;moveToLocation success;userlocationchange null;anchorpointtap null;", host.events());
    }

    @Test
    public void destroyEndsTheMapAndItsQueue() throws Exception {
        create();
        host.component.destroy();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals("null", map() + host.events());
    }

    private void startWithMarkers() throws Exception {
        host.start(json("{markers:[{id:1,latitude:1,longitude:2,title:'A',label:{content:'L'},callout:{content:'C'}},"
                + "{id:'b',latitude:3,longitude:4,callout:{content:'D',display:'ALWAYS'}},{id:2,latitude:'x',longitude:1}]}"));
        host.lines.clear();
    }

    @Test
    public void markersAreSetAddedReplacedAndRemoved() throws Exception {
        startWithMarkers();
        assertEquals(4, map().markers.size());
        assertEquals("addMarkers success;addMarkers success;removeMarkers success;removeMarkers fail;", steps(
                "{call:'addMarkers',args:[{clear:true,markers:[{id:3,latitude:5,longitude:6}]}]}",
                "{call:'addMarkers',args:[{markers:[{id:3,latitude:7,longitude:8},{id:4,latitude:7,longitude:9}]}]}",
                "{call:'removeMarkers',args:[{markerIds:[4]}]}", "{call:'removeMarkers',args:[{}]}"));
        same("[{latitude:7.0,longitude:8.0}]", map().markers.stream().map(marker -> marker.getPosition()).toArray());
    }

    @Test
    public void tapsToggleByClickCalloutsAndReachTheirMarker() throws Exception {
        startWithMarkers();
        Example.setProp(host.component, "show-location", true);
        host.step("{user:'location',latitude:5,longitude:6}");
        map().addMarker(new MarkerOptions().position(new LatLng(5, 6)));
        assertEquals("userlocationchange null;markertap 1;callouttap 1;labeltap 1;markertap 1;markertap b;callouttap b;anchorpointtap null;",
                steps("{user:'markertap',latitude:1,longitude:2}", "{user:'markertap',latitude:1,longitude:2,anchor:2}",
                        "{user:'markertap',latitude:1,longitude:2,anchor:0}", "{user:'markertap',latitude:1,longitude:2}",
                        "{user:'markertap',latitude:1,longitude:2,anchor:2}", "{user:'markertap',latitude:3,longitude:4}",
                        "{user:'markertap',latitude:3,longitude:4,anchor:2}", "{user:'markertap',latitude:5,longitude:6}"));
    }

    @Test
    public void translateAndMoveAlongAnswerWhenTheMoveEnds() throws Exception {
        startWithMarkers();
        assertEquals("translateMarker success;moveAlong success;translateMarker fail;moveAlong fail;", steps(
                "{call:'translateMarker',args:[{markerId:1,destination:{latitude:1,longitude:3},autoRotate:true}]}",
                "{call:'moveAlong',args:[{markerId:'b',path:[{latitude:3,longitude:5},{latitude:4,longitude:5}]}]}",
                "{call:'translateMarker',args:[{markerId:9,destination:{latitude:1,longitude:3}}]}", "{call:'moveAlong',args:[{path:[]}]}"));
        assertEquals("lat/lng: (1.0,3.0) 90 lat/lng: (4.0,5.0)", map().markers.get(1).getPosition() + " "
                + Math.round(map().markers.get(0).getRotation()) + " " + map().markers.get(3).getPosition());
    }

    @Test
    public void customCalloutsAreDrawnFromTheCalloutChildView() throws Exception {
        host.start(json("{markers:[{id:5,latitude:1,longitude:2,customCallout:{display:'ALWAYS'}}]}"));
        host.step("{callout:[{'marker-id':5,text:'Hi'}]}");
        int width = map().markers.get(1).getIcon().getWidth();
        host.step("{callout:[{'marker-id':5,text:'Hi there, and a longer text'}]}");
        assertTrue(map().markers.get(1).getIcon().getWidth() > width);
    }

    @Test
    public void shapesAreReplacedWithColoursAndPixelWidths() throws Exception {
        host.start(json("{circles:[{latitude:1,longitude:2,radius:30,color:'#00FF00',fillColor:'red?'}],"
                + "polygons:[{points:[{latitude:1,longitude:2},{latitude:'x'}],strokeColor:'#0000FF',strokeWidth:150}],polyline:[{}]}"));
        Example.setProp(host.component, "polyline", JSON.parseArray("[{points:[{latitude:1,longitude:2}],color:'#FF000080',width:75}]"));
        same("[[{options:{points:[{latitude:1.0,longitude:2.0}],color:-2130771968,width:32.0}}],[{options:{center:{latitude:1.0,"
                + "longitude:2.0},radius:30.0,strokeColor:-16711936,fillColor:0,strokeWidth:0.0}}],[{options:{points:[{latitude:1.0,"
                + "longitude:2.0}],strokeColor:-16776961,fillColor:0,strokeWidth:64.0}}]]", new Object[]{map().polylines, map().circles, map().polygons});
    }
}
