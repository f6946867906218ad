/*
 * Its constructor takes a cluster id, an id and style data, and stores none of them.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

import com.alibaba.fastjson.JSONObject;

public class CustomClusterRender {
    public CustomClusterRender(String clusterId, String id, JSONObject data) {
    }
}
