/*
 * Plays the sample scripts under example/ and checks that the printed JSON lines contain the given
 * fragments in order. Every test builds a new Example and plays a whole script, so several tests
 * replay the same script and check different parts of its output. The ScriptGeocoder shadow is
 * declared here too, because Robolectric reads @Config from the test class being run, and Example
 * is only created here, not run as a test.
 */
package io.dcloud.feature.weex.map.google.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Runs the sample scripts as the start command does; a test a job. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Example.ScriptGeocoder.class)
public class ExampleTest {
    /** The script's lines, quotes left out, hold the parts in this order. */
    private static void check(String script, String... parts) throws Exception {
        // Joining with newlines means a part that contains \n must match consecutive lines.
        // Stripping quotes lets parts use bare keys, so {"event":"tap"} is matched as {event:tap}.
        // The path is relative to the working directory, not taken from example.script.
        String out = String.join("\n", new Example().play("example/" + script)).replace("\"", "");
        int at = 0;
        for (String part : parts) {
            // Searching from the end of the previous match enforces order and forbids overlap, so
            // reverseGeocode's three "Parameter error" parts need three separate occurrences, each
            // after the last.
            at = out.indexOf(part, at);
            // indexOf gives -1 when the part is not in the rest of the output, and the message
            // then shows the whole stripped output.
            assertTrue(part + " not in order in\n" + out, at >= 0);
            at += part.length();
        }
    }

    @Test
    public void reverseGeocode() throws Exception {
        check("search.json", "Champ de Mars, Paris,type:success", "Parameter error", "Parameter error", "Parameter error",
                "No search result", "service unavailable");
    }

    @Test
    public void getProvider() throws Exception {
        // Replays search.json on its own, and play resets the static known addresses to null, so
        // no geocoder state from another test carries over.
        check("search.json", "getProvider,data:googlemap");
    }

    @Test
    public void camera() throws Exception {
        // A trailing comma pins a number: latitude:39.909, does not match latitude:39.9091, while
        // scale:14.0 without one would also match 14.05.
        check("map.json", "getScale,data:{type:fail}", "latitude:39.909,", "scale:14.0", "rotate:30.0", "skew:20.0", "scale:18.0",
                "scale:5.0", "latitude:31.23,");
    }

    @Test
    public void settings() throws Exception {
        // The first part is one substring, so these six flags must be printed next to each other
        // in exactly this key order.
        check("map.json", "tiltGesturesEnabled:true,zoomGesturesEnabled:false,rotateGesturesEnabled:true,scrollGesturesEnabled:false,"
                + "compassEnabled:true,zoomControlsEnabled:true", "mapType,data:4", "trafficEnabled,data:true",
                "buildingsEnabled,data:false", "indoorEnabled,data:true", "rotate:45.0,skew:20.0", "rotate:45.0,skew:10.0");
    }

    @Test
    public void cameraQueries() throws Exception {
        check("map.json", "southwest:{latitude:39.8931", "northeast:{latitude:39.9247", "getUserLocation,data:{type:fail}",
                "getUserLocation,data:{latitude:39.905");
    }

    @Test
    public void includePoints() throws Exception {
        // scale:12.135 and scale:11.973 are prefixes, so more digits after them still match.
        check("map.json", "scale:12.135", "includePoints,data:{type:success}", "latitude:31.25", "scale:11.973");
    }

    @Test
    public void mapEvents() throws Exception {
        // The first part checks neighbouring lines: the updated event must come right after a line
        // that ends in a fail reply and right before a callback line.
        check("map.json", "{type:fail}}\n{event:updated}\n{callback", "tap,data:{latitude:39.91", "poitap", "{causedBy:drag,type:begin",
                "{causedBy:drag,detail", "{causedBy:scale", "userlocationchange", "anchorpointtap", "{causedBy:update");
    }

    @Test
    public void markers() throws Exception {
        check("markers.json", "markertap,data:{markerId:1}", "callouttap,data:{markerId:1}", "labeltap,data:{markerId:1}",
                "markertap,data:{markerId:1}}\n{event:markertap,data:{markerId:2}}\n{event:markertap,data:{markerId:park}}",
                "title:Square},{infoWindowShown:false,anchorV:0.0", "rotation:45.0", "anchorV:2.0", "infoWindowShown:true", "title:Park}]}",
                "addMarkers,data:{type:fail}}\n{callback:removeMarkers",
                "removeMarkers,data:{type:fail}}\n{map:markers,data:[{", "latitude:39.9,", "latitude:39.93,",
                "latitude:39.93,longitude:116.42}}]}\n{map:markers");
    }

    @Test
    public void translateMarkerAndMoveAlong() throws Exception {
        check("markers.json", "width:1,", "}]}\n{callback:translateMarker,data:{type:success}}\n{callback:moveAlong,data:{type:success}}",
                "translateMarker,data:{type:fail}", "moveAlong,data:{type:fail}", "rotation:37.57", "latitude:39.95,", "latitude:39.94,",
                "latitude:39.94,longitude:116.43}}]}");
    }

    @Test
    public void customCallouts() throws Exception {
        check("markers.json", "removeMarkers,data:{type:fail}", "anchorV:2.0,rotation:0.0,icon:{default:false",
                "latitude:39.93,longitude:116.42}}]}", "icon:{default:false,width:1,");
    }

    @Test
    public void polylines() throws Exception {
        check("map.json", "color:-2130771968,width:3.0,points:[{latitude:39.9,");
    }

    @Test
    public void circles() throws Exception {
        check("map.json", "fillColor:1073742079,strokeWidth:2.0,center:{latitude:39.9,longitude:116.4},radius:500.0,strokeColor:-16711936");
    }

    @Test
    public void polygons() throws Exception {
        check("map.json", "fillColor:0,strokeWidth:3.0,strokeColor:-15584170,points:[{latitude:39.9,");
    }

    @Test
    public void controls() throws Exception {
        check("map.json", "scale:11.97", "type:success}}\n{event:controltap,data:{controlId:1}}\n{event:controltap,data:{controlId:2}}\n"
                + "{callback:add");
    }

    @Test
    public void groundOverlays() throws Exception {
        // transparency:0.1999 is a prefix of the printed float. The last part requires
        // groundOverlays to be printed empty on the line right after the failed remove.
        check("map.json", "{type:success}}\n{callback:addGroundOverlay,data:{type:fail}}", "width:16,height:8},transparency:0.1999",
                "latitude:31.2,", "{type:success}}\n{callback:updateGroundOverlay,data:{type:fail}}", "transparency:0.0,",
                "latitude:31.25,",
                "{type:success}}\n{callback:removeGroundOverlay,data:{type:fail}}\n{map:groundOverlays,data:[]}");
    }

    @Test
    public void destroy() throws Exception {
        // After destroy, the two property lines must be adjacent and both empty.
        check("map.json", "scale:11.97", "{map:groundOverlays,data:[]}\n{map:polylines,data:[]}");
    }
}
