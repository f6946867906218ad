package io.dcloud.feature.weex.map.google.example;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PointOfInterest;
import com.taobao.weex.WXSDKInstance;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;
import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;
import io.dcloud.feature.weex.map.google.component.UniGMapViewComponent;
import io.dcloud.feature.weex.map.google.module.UniGMapSearchModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host on the JSON script that -Dexample.script names: {"addresses": [{latitude,
 * longitude, line}], "attrs": {the map tag's attrs}, "steps": [...]}. A step {"module" or "call":
 * name, "args": [...]} calls the search module's or the map component's method; {"user": action,
 * ...} plays the user; {"callout": [{marker-id, text}]} adds custom callout views; {"show":
 * "markers"} prints what the map shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Example.ScriptGeocoder.class)
public class Example {
    public final List<JSONObject> lines = Collections.synchronizedList(new ArrayList<>());
    public final WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication(), 750);
    public UniGMapViewComponent component;
    private final UniGMapSearchModule module = new UniGMapSearchModule();

    public Example() {
        module.mWXSDKInstance = instance;
        instance.setEventListener((ref, type, data) -> print("event", type, data.getOrDefault("detail", data)));
    }

    @Test
    public void run() throws Exception {
        JSONObject script = json(new String(Files.readAllBytes(Paths.get(System.getProperty("example.script")))));
        ScriptGeocoder.known = script.containsKey("addresses") ? script.getJSONArray("addresses").toJavaList(JSONObject.class) : null;
        if (script.containsKey("attrs")) {
            start(script.getJSONObject("attrs"));
        }
        for (Object step : script.getJSONArray("steps")) {
            step((JSONObject) step);
        }
        lines.forEach(line -> System.out.println(line.toJSONString()));
    }

    /** Creates the map component for a tag with these attrs, lays out its view and sets its props. */
    public void start(JSONObject attrs) throws Exception {
        component = new UniGMapViewComponent(instance, "map", attrs);
        component.createView();
        component.getHostView().measure(View.MeasureSpec.EXACTLY | 320, View.MeasureSpec.EXACTLY | 480);
        component.getHostView().layout(0, 0, 320, 480);
        for (Map.Entry<String, Object> attr : attrs.entrySet()) {
            setProp(component, attr.getKey(), attr.getValue());
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    public void step(JSONObject step) throws Exception {
        int before = lines.size();
        if (step.containsKey("module")) {
            call(module, step.getString("module"), step.getJSONArray("args"));
            for (int i = 0; i < 500 && lines.size() == before; i++) {
                Thread.sleep(10);
            }
        } else if (step.containsKey("callout")) {
            Cover container = new Cover(instance, json("{slot:'callout'}"));
            for (Object child : step.getJSONArray("callout")) {
                container.addChild(new Cover(instance, (JSONObject) child));
            }
            component.addChild(container);
        } else if (step.containsKey("show")) {
            print("map", step.getString("show"), GoogleMap.class.getField(step.getString("show")).get(component.getMapView().getGoogleMap()));
        } else if (step.containsKey("call")) {
            call(component, step.getString("call"), step.getJSONArray("args"));
        } else {
            play(step);
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Plays the user: the renderer's stand-in has no hit testing, so taps go to the view's listeners. */
    private void play(JSONObject step) {
        UniGoogleMapView view = component.getMapView();
        GoogleMap map = view.getGoogleMap();
        LatLng point = MapResourceUtils.crateLatLng(step);
        Location location = new Location("gps");
        switch (step.getString("user")) {
            case "tap": view.onMapClick(point); break;
            case "poitap": view.onPoiClick(new PointOfInterest(point, step.getString("name"))); break;
            case "drag": map.moveByGesture(CameraUpdateFactory.newLatLng(point)); break;
            case "pinch": map.moveByGesture(CameraUpdateFactory.zoomTo(step.getFloatValue("scale"))); break;
            case "locationtap": view.onMyLocationClick(map.getMyLocation()); break;
            case "location":
                location.setLatitude(point.latitude);
                location.setLongitude(point.longitude);
                map.onLocationChanged(location);
                break;
            case "markertap":
                // The marker at that point: 1 the marker itself, 0 its label, 2 its callout (their anchors).
                float anchor = step.containsKey("anchor") ? step.getFloatValue("anchor") : 1;
                for (Marker marker : new ArrayList<>(map.markers)) {
                    if (marker.getPosition().equals(point) && marker.getAnchorV() == anchor) {
                        map.clickMarker(marker);
                    }
                }
                break;
            default: throw new IllegalArgumentException(step.toJSONString());
        }
    }

    /** The geocoding service's stand-in: the first known address within a kilometre; null known: the service is down. */
    @Implements(Geocoder.class)
    public static class ScriptGeocoder {
        public static List<JSONObject> known;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (known == null) {
                throw new IOException("geocoding service unavailable");
            }
            List<Address> found = new ArrayList<>();
            float[] distance = new float[1];
            for (JSONObject place : known) {
                Location.distanceBetween(latitude, longitude, place.getDoubleValue("latitude"), place.getDoubleValue("longitude"), distance);
                if (distance[0] < 1000 && found.isEmpty()) {
                    found.add(new Address(Locale.US));
                    found.get(0).setAddressLine(0, place.getString("line"));
                }
            }
            return found;
        }
    }

    /** A page view: a container, or a text view. */
    static class Cover extends UniComponent<View> {
        Cover(WXSDKInstance instance, JSONObject attrs) {
            super(instance, "cover" + attrs.hashCode(), attrs);
            createView();
        }

        @Override
        protected View initComponentHostView(Context context) {
            TextView text = new TextView(context);
            text.setText(getAttrs().getOrDefault("text", "").toString());
            return text;
        }
    }

    /** Sets the prop of that name, as the host does for the tag's attrs; other attrs are left. */
    public static void setProp(Object target, String name, Object value) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (prop != null && prop.name().equals(name)) {
                method.invoke(target, TypeUtils.cast(value, method.getParameterTypes()[0], ParserConfig.getGlobalInstance()));
            }
        }
    }

    /** Calls the @UniJSMethod of that name, giving each JSON argument the parameter's type. */
    public void call(Object target, final String name, JSONArray args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] != UniJSCallback.class ? TypeUtils.cast(args.get(i), types[i], ParserConfig.getGlobalInstance())
                            : new UniJSCallback() {
                                public void invoke(Object data) {
                                    print("callback", name, data);
                                }

                                public void invokeAndKeepAlive(Object data) {
                                    print("callback", name, data);
                                }
                            };
                }
                Object value = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    print("return", name, value);
                }
            }
        }
    }

    public static JSONObject json(String text) {
        return JSON.parseObject(text, Feature.OrderedField);
    }

    /** Runs the steps; the data of the last line, or null when they printed none. */
    public Object step(String... steps) throws Exception {
        int before = lines.size();
        for (String step : steps) {
            step(json(step));
        }
        return lines.size() > before ? lines.get(lines.size() - 1).get("data") : null;
    }

    /** Events and callbacks since the last call, as "name detail;" each: causedBy, markerId, controlId or type. */
    public String events() {
        StringBuilder events = new StringBuilder();
        for (JSONObject line : lines) {
            Object detail = null;
            for (String key : new String[]{"causedBy", "markerId", "controlId", "type"}) {
                detail = detail == null && line.get("data") instanceof JSONObject ? line.getJSONObject("data").get(key) : detail;
            }
            events.append(line.getOrDefault("event", line.get("callback"))).append(' ').append(detail).append(';');
        }
        lines.clear();
        return events.toString();
    }

    public static void same(String expected, Object actual) {
        Assert.assertEquals(JSON.parse(expected), JSON.parse(JSON.toJSONString(actual)));
    }

    private void print(String kind, String name, Object data) {
        lines.add(new JSONObject(true).fluentPut(kind, name).fluentPut("data", JSON.toJSON(data)));
    }
}
