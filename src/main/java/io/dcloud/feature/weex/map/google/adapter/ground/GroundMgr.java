package io.dcloud.feature.weex.map.google.adapter.ground;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class GroundMgr {
    public GroundMgr(GoogleMap map, WXSDKInstance instance) {
    }

    public void addGroundOverlay(JSONObject data, UniJSCallback callback) {
    }

    public void updateGroundOverlay(JSONObject data, UniJSCallback callback) {
    }

    public void removeGroundOverlay(String id, UniJSCallback callback) {
    }
}
