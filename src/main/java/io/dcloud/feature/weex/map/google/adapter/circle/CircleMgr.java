package io.dcloud.feature.weex.map.google.adapter.circle;

import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

public class CircleMgr {
    public CircleMgr(GoogleMap map, WXSDKInstance instance) {
    }

    public void setCircles(JSONArray data) {
    }
}
