package io.dcloud.feature.weex.map.google.adapter.polygon;

import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

public class PolygonMgr {
    public PolygonMgr(GoogleMap map, WXSDKInstance instance) {
    }

    public void setPolygon(JSONArray data) {
    }
}
