package io.dcloud.feature.weex.map.google.component;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.weex.map.google.example.Example;

import static io.dcloud.feature.weex.map.google.example.Example.json;
import static io.dcloud.feature.weex.map.google.example.Example.same;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MarkersTest {
    private final Example host = new Example();
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        host.start(json("{markers:[{id:1,latitude:1,longitude:2,title:'A',label:{content:'L'},callout:{content:'C'}},"
                + "{id:'b',latitude:3,longitude:4,callout:{content:'D',display:'ALWAYS'}},{id:2,latitude:'x',longitude:1}]}"));
        map = host.component.getMapView().getGoogleMap();
        host.lines.clear();
    }

    /** The event's name and detail. */
    private String tap(String where) throws Exception {
        Object detail = host.step("{user:'markertap'," + where + "}");
        return host.lines.isEmpty() ? "" : host.lines.remove(0).getString("event") + " " + detail;
    }

    @Test
    public void markersAreSetAddedReplacedAndRemoved() throws Exception {
        assertEquals(4, map.markers.size());
        host.step("{call:'addMarkers',args:[{clear:true,markers:[{id:3,latitude:5,longitude:6}]}]}");
        host.step("{call:'addMarkers',args:[{markers:[{id:3,latitude:7,longitude:8},{id:4,latitude:7,longitude:9}]}]}");
        assertEquals(new LatLng(7, 8), map.markers.get(0).getPosition());
        same("{type:'success'}", host.step("{call:'removeMarkers',args:[{markerIds:[3]}]}"));
        same("{type:'fail'}", host.step("{call:'removeMarkers',args:[{}]}"));
        assertEquals(new LatLng(7, 9), map.markers.get(0).getPosition());
        assertEquals(1, map.markers.size());
    }

    @Test
    public void tapsToggleByClickCalloutsAndReachTheirMarker() throws Exception {
        assertEquals("markertap {\"markerId\":1}", tap("latitude:1,longitude:2"));
        assertEquals("callouttap {\"markerId\":1}", tap("latitude:1,longitude:2,anchor:2"));
        assertEquals("labeltap {\"markerId\":1}", tap("latitude:1,longitude:2,anchor:0"));
        tap("latitude:1,longitude:2");
        assertEquals("", tap("latitude:1,longitude:2,anchor:2"));
        tap("latitude:3,longitude:4");
        assertEquals("callouttap {\"markerId\":\"b\"}", tap("latitude:3,longitude:4,anchor:2"));
        Example.setProp(host.component, "show-location", true);
        host.step("{user:'location',latitude:5,longitude:6}");
        host.lines.clear();
        map.addMarker(new MarkerOptions().position(new LatLng(5, 6)));
        assertEquals("anchorpointtap {\"latitude\":5.0,\"longitude\":6.0}", tap("latitude:5,longitude:6"));
    }

    @Test
    public void translateAndMoveAlongAnswerWhenTheMoveEnds() throws Exception {
        same("{type:'success'}", host.step("{call:'translateMarker',args:[{markerId:1,destination:{latitude:1,longitude:3},autoRotate:true}]}"));
        assertEquals(new LatLng(1, 3), map.markers.get(1).getPosition());
        assertEquals(90, map.markers.get(0).getRotation(), 0.1);
        same("{type:'success'}", host.step("{call:'moveAlong',args:[{markerId:'b',path:[{latitude:3,longitude:5},{latitude:4,longitude:5}]}]}"));
        assertEquals(new LatLng(4, 5), map.markers.get(3).getPosition());
        same("{type:'fail'}", host.step("{call:'translateMarker',args:[{markerId:9,destination:{latitude:1,longitude:3}}]}"));
        same("{type:'fail'}", host.step("{call:'moveAlong',args:[{path:[]}]}"));
    }

    @Test
    public void customCalloutsAreDrawnFromTheCalloutChildView() throws Exception {
        host.step("{call:'addMarkers',args:[{clear:true,markers:[{id:5,latitude:1,longitude:2,customCallout:{display:'ALWAYS'}}]}]}");
        host.step("{callout:[{'marker-id':5,text:'Hi'}]}");
        int width = map.markers.get(1).getIcon().getWidth();
        host.step("{callout:[{'marker-id':5,text:'Hi there, and a longer text'}]}");
        assertEquals(true, map.markers.get(1).getIcon().getWidth() > width);
    }
}
