package io.dcloud.feature.weex.map.google.adapter.control;

import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

public class ControlMgr {
    public ControlMgr(GoogleMap map, WXSDKInstance instance, String ref, FrameLayout parent) {
    }

    public void setControls(JSONArray controls) {
    }
}
