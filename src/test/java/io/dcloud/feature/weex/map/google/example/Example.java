package io.dcloud.feature.weex.map.google.example;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PointOfInterest;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;
import io.dcloud.feature.weex.map.google.component.UniGMapViewComponent;
import io.dcloud.feature.weex.map.google.module.UniGMapSearchModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host on the JSON script that -Dexample.script names, printing each callback, return value
 * and page event as a JSON line. The script is a list of steps; the main looper runs after each step
 * or list of steps. A step: {"addresses": [{latitude, longitude, line}]}, what the geocoder knows (null:
 * it is down); {"attrs": {...}}, the map tag's attrs (the first creates the 320x480 px map) or changed
 * ones; {"module" or "call": method, "args": [...]}; {"callout": [{marker-id, text}]}, the custom
 * callout views; {"show": a GoogleMap property}; {"destroy": true}; or the user's: {"tap", "drag" or
 * "location": [latitude, longitude]}, {"poitap": [latitude, longitude, name]}, {"markertap": [latitude,
 * longitude, anchor (1 the marker, the default; 0 its label; 2 its callout)]}, {"pinch": scale},
 * {"locationtap": true}, {"click": [x, y]} (px in the map: the topmost clickable view there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Example.ScriptGeocoder.class)
public class Example {
    /**
     * Synchronized because module callbacks can add lines from another thread while the test
     * thread polls the size.
     */
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication(), 750);
    private final UniGMapSearchModule module = new UniGMapSearchModule();
    private UniGMapViewComponent component;

    @Test
    public void run() throws Exception {
        play(System.getProperty("example.script")).forEach(System.out::println);
    }

    public List<String> play(String path) throws Exception {
        module.mWXSDKInstance = instance;
        instance.setEventListener((ref, type, data) -> print("event", type, data.get("detail")));
        // The field is static and shared by every Example, so each run starts with the geocoder
        // down until an addresses step.
        ScriptGeocoder.known = null;
        // OrderedField keeps each step's keys in file order. step takes the first key as the kind,
        // so it must come before args.
        for (Object step : JSON.<JSONArray>parseObject(new FileInputStream(path), JSONArray.class, Feature.OrderedField)) {
            // A list of steps runs as one, and the looper is drained only after the last of them.
            for (Object each : step instanceof JSONArray ? (JSONArray) step : Collections.singletonList(step)) {
                step((JSONObject) each);
            }
            // Delivers posted work, such as the map-ready callback, before the next step.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
        return lines;
    }

    private void step(JSONObject step) throws Exception {
        // An empty step object throws here.
        String kind = step.keySet().iterator().next();
        Object value = step.get(kind);
        int before = lines.size();
        switch (kind) {
            case "addresses": ScriptGeocoder.known = (JSONArray) value; break;
            case "module":
            case "call":
                call(kind.equals("call") ? component : module, (String) value, step.getJSONArray("args"));
                // Waits at most 500 × 10 ms = 5 s for the module's first line and stops as soon as
                // one appears. A call step never waits, and a module call that prints nothing
                // costs the full wait.
                for (int i = 0; kind.equals("module") && i < 500 && lines.size() == before; i++) {
                    Thread.sleep(10); // the lookup answers from another thread
                }
                break;
            case "attrs":
                // Only the first attrs step builds the map, but its attrs are still applied one by
                // one below, like later ones.
                if (component == null) {
                    component = new UniGMapViewComponent(instance, "map", (JSONObject) value);
                    component.createView();
                    // Laid out before any prop runs, so props that fit the camera to bounds see a
                    // 320x480 map rather than size 0.
                    layout();
                }
                for (Map.Entry<String, Object> attr : ((JSONObject) value).entrySet()) {
                    // Each attr value becomes the single argument of its prop setter.
                    call(component, attr.getKey(), new JSONArray().fluentAdd(attr.getValue()));
                }
                break;
            case "callout":
                // Every callout step adds a further container; the previous one is not replaced.
                Cover container = new Cover(new JSONObject().fluentPut("slot", "callout"));
                for (Object child : (JSONArray) value) {
                    container.addChild(new Cover((JSONObject) child));
                }
                component.addChild(container);
                break;
            // Converts the map to JSON through its getters and public fields. An unknown property
            // prints null data.
            case "show": print("map", (String) value, ((JSONObject) JSON.toJSON(component.getMapView().getGoogleMap())).get(value)); break;
            case "destroy": component.destroy(); break;
            default: user(kind, value);
        }
    }

    /** The renderer's stand-in has no hit testing: taps go to the view's listeners, gestures to the map. */
    private void user(String action, Object value) {
        UniGoogleMapView view = component.getMapView();
        GoogleMap map = view.getGoogleMap();
        // For steps whose value is not an array (pinch, locationtap), at and point stay null, so
        // the cases that read them need an array.
        JSONArray at = value instanceof JSONArray ? (JSONArray) value : null;
        LatLng point = at == null ? null : new LatLng(at.getDoubleValue(0), at.getDoubleValue(1));
        switch (action) {
            case "tap": view.onMapClick(point); break;
            case "poitap": view.onPoiClick(new PointOfInterest(point, at.getString(2))); break;
            case "drag": map.moveByGesture(CameraUpdateFactory.newLatLng(point)); break;
            case "pinch": map.moveByGesture(CameraUpdateFactory.zoomTo(((Number) value).floatValue())); break;
            // Passes null while my-location is off or before any location step.
            case "locationtap": view.onMyLocationClick(map.getMyLocation()); break;
            case "location":
                Location location = new Location("gps");
                location.setLatitude(point.latitude);
                location.setLongitude(point.longitude);
                map.onLocationChanged(location);
                break;
            case "click":
                // Laid out again so that views added since the last layout, such as callouts, have
                // bounds.
                layout();
                ViewGroup host = component.getHostView();
                // Last child first, as later children draw on top. Only the first clickable hit is
                // clicked.
                for (int i = host.getChildCount() - 1; i >= 0; i--) {
                    Rect bounds = new Rect();
                    host.getChildAt(i).getHitRect(bounds);
                    if (host.getChildAt(i).isClickable() && bounds.contains(at.getIntValue(0), at.getIntValue(1))) {
                        host.getChildAt(i).performClick();
                        break;
                    }
                }
                break;
            case "markertap":
                // Iterates a copy, since a click handler may add or remove markers. Every marker
                // matching both position and anchor is clicked.
                for (Marker marker : new ArrayList<>(map.markers)) {
                    if (marker.getPosition().equals(point) && marker.getAnchorV() == (at.size() > 2 ? at.getFloatValue(2) : 1)) {
                        map.clickMarker(marker);
                    }
                }
        }
    }

    /** Lays out the map's host view, as the page does. */
    private void layout() {
        // Same as makeMeasureSpec(320, EXACTLY) for sizes this small.
        component.getHostView().measure(View.MeasureSpec.EXACTLY | 320, View.MeasureSpec.EXACTLY | 480);
        component.getHostView().layout(0, 0, 320, 480);
    }

    /** The geocoding service's stand-in: the first known address within a kilometre. */
    @Implements(Geocoder.class)
    public static class ScriptGeocoder {
        static JSONArray known;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (known == null) {
                throw new IOException("geocoding service unavailable");
            }
            List<Address> found = new ArrayList<>();
            float[] distance = new float[1];
            // Gives at most one address and ignores maxResults: the first known place in script
            // order within range wins. If none is in range, the list is empty.
            for (int i = 0; i < known.size() && found.isEmpty(); i++) {
                JSONObject place = known.getJSONObject(i);
                Location.distanceBetween(latitude, longitude, place.getDoubleValue("latitude"), place.getDoubleValue("longitude"),
                        distance);
                // The distance is in metres and must be strictly under 1000.
                if (distance[0] < 1000) {
                    found.add(new Address(Locale.US));
                    found.get(0).setAddressLine(0, place.getString("line"));
                }
            }
            return found;
        }
    }

    /** A page view: the callout container, or a text view. */
    class Cover extends UniComponent<View> {
        Cover(JSONObject attrs) {
            // The ref comes from the attrs' hash, so two covers with equal attrs share a ref.
            super(instance, "cover" + attrs.hashCode(), attrs);
            createView();
        }

        @Override
        protected View initComponentHostView(Context context) {
            TextView text = new TextView(context);
            // Without text, the view shows an empty string.
            text.setText(getAttrs().getOrDefault("text", "").toString());
            return text;
        }
    }

    /** Calls the @UniJSMethod or sets the prop of that name, each JSON argument cast to its parameter's type. */
    private void call(Object target, String name, JSONArray args) throws Exception {
        // getMethods includes inherited public methods, and every match runs, so each overload of
        // one name is invoked. When a method has a prop annotation, the prop's name is matched
        // instead of the method name.
        for (Method method : target.getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (name.equals(prop != null ? prop.name() : method.isAnnotationPresent(UniJSMethod.class) ? method.getName() : null)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // Arguments line up by position. A callback parameter takes its slot without
                // reading args, so a later parameter still reads its own index: (String,
                // UniJSCallback) reads only args[0]. Null args with any non-callback parameter
                // throws.
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class ? (UniJSCallback) data -> print("callback", name, data)
                            : TypeUtils.castToJavaBean(args.get(i), types[i]);
                }
                Object value = method.invoke(target, values);
                // Null return values are printed too.
                if (method.getReturnType() != void.class) {
                    print("return", name, value);
                }
            }
        }
    }

    private void print(String kind, String name, Object data) {
        // Ordered so the kind key comes before data in each line; the tests match on that text.
        lines.add(new JSONObject(true).fluentPut(kind, name).fluentPut("data", data).toJSONString());
    }
}
