package io.dcloud.feature.weex.map.google.example;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The geocoding service's stand-in: answers the nearest known address within a kilometre. */
@Implements(Geocoder.class)
public class ScriptGeocoder {
    public static final List<Address> KNOWN = new ArrayList<>();
    public static boolean serviceDown;

    /** {latitude, longitude, line} */
    public static void know(JSONObject known) {
        Address address = new Address(Locale.US);
        address.setLatitude(known.getDoubleValue("latitude"));
        address.setLongitude(known.getDoubleValue("longitude"));
        address.setAddressLine(0, known.getString("line"));
        KNOWN.add(address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (serviceDown) {
            throw new IOException("geocoding service unavailable");
        }
        Address nearest = null;
        float best = 1000;
        float[] distance = new float[1];
        for (Address address : KNOWN) {
            Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
            if (distance[0] <= best) {
                best = distance[0];
                nearest = address;
            }
        }
        return nearest == null ? Collections.emptyList() : Collections.singletonList(nearest);
    }
}
