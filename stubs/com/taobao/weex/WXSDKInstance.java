// Stand-in for Weex's page instance: its context, its viewport width, and events handed to the host.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {
    public interface EventListener {
        void onEvent(String ref, String type, Map<String, Object> data);
    }

    private final Context context;
    private final float viewPortWidth;
    private EventListener eventListener;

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
}
