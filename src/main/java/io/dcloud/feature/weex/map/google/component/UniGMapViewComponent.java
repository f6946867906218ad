package io.dcloud.feature.weex.map.google.component;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public class UniGMapViewComponent {
    public Map<String, Object> getAttrs() {
        return null;
    }

    public WXSDKInstance getInstance() {
        return null;
    }

    public String getRef() {
        return null;
    }

    public void fireEventMapEvent(String type, Object data) {
    }
}
