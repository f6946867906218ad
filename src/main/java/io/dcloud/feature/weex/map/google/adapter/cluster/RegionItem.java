/*
 * A ClusterItem built from an id, a position and the page's data, none of which it keeps.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;

public class RegionItem implements ClusterItem {
    public RegionItem(String id, LatLng position, JSONObject data) {
    }
}
