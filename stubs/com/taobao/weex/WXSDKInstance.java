// Stand-in for Weex's page instance: its context, viewport width, components by ref, and events handed to the host.
package com.taobao.weex;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class WXSDKInstance {
    public interface EventListener {
        void onEvent(String ref, String type, Map<String, Object> data);
    }

    private final Context context;
    private final float viewPortWidth;
    private EventListener eventListener;
    private final Map<String, UniComponent<?>> components = new HashMap<>();

    public WXSDKInstance(Context context, float viewPortWidth) {
        this.context = context;
        this.viewPortWidth = viewPortWidth;
    }

    public Context getContext() {
        return context;
    }

    public float getInstanceViewPortWidthWithFloat() {
        return viewPortWidth;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        if (eventListener != null) {
            eventListener.onEvent(ref, type, data);
        }
    }

    public void registerComponent(UniComponent<?> component) {
        components.put(component.getRef(), component);
    }

    public UniComponent<?> getComponent(String ref) {
        return components.get(ref);
    }
}
