package io.dcloud.feature.weex.map.google.adapter.polyline;

import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

public class PolylineMgr {
    public PolylineMgr(GoogleMap map, WXSDKInstance instance) {
    }

    public void setPolyline(JSONArray data) {
    }
}
