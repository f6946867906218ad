// Stand-in for Google Maps' map view: no drawing; it hands out a GoogleMap that keeps the map's state.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
    }

    /**
     * These lifecycle calls do nothing in this stub; the library's view needs them to create and
     * show the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            callback.onMapReady(map);
            handler.post(map::onLoaded);
        });
    }
}
