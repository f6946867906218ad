/*
 * Takes the clustering setup and cluster items from the map view but keeps no state. Every void
 * method ignores its arguments. getClusterInfo returns a new empty JSONObject for any cluster, and
 * getClusterAddMarkers returns a new empty list. So a caller asking for cluster details or added
 * markers always gets an empty result, whatever was passed in before.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;
import io.dcloud.feature.weex.map.google.adapter.marker.IUniMarker;

import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay {
    public ClusterOverlay(UniGoogleMapView view, int gridSize, boolean enableDefaultStyle, boolean zoomOnClick, Context context) {
    }

    public void updateClusterOverlay(int gridSize, boolean enableDefaultStyle, boolean zoomOnClick) {
    }

    public void addClusterItems(List<ClusterItem> items) {
    }

    public void removeClusterItems(JSONArray ids) {
    }

    public void setClusterRenderer(CustomClusterRender render) {
    }

    /**
     * The cluster argument is not read, so even null gives an empty object.
     */
    public JSONObject getClusterInfo(Cluster cluster) {
        return new JSONObject();
    }

    public void setOnClusterClickListener(OnClusterClickListener listener) {
    }

    public void setClusterCreateListener(OnClusterCreateListener listener) {
    }

    public void reset() {
    }

    public void onDestroy() {
    }

    public List<IUniMarker> getClusterAddMarkers() {
        return new ArrayList<>();
    }
}
