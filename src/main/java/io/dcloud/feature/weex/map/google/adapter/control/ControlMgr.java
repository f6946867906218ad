/*
 * Lays the page's controls over the map as image views inside the given FrameLayout and reports
 * taps on them to the page. setControls first removes every view it added before. It then builds
 * one ImageView per entry, sized and placed by margins converted from page units to pixels, and
 * adds it to the parent. Entries are added in list order, so later controls draw over earlier
 * ones. A clickable control fires a controltap event on the component's ref, carrying the
 * control's id.
 */
package io.dcloud.feature.weex.map.google.adapter.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.weex.map.google.R;
import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The page's controls: image views laid over the map in its parent. */
public class ControlMgr {
    private final WXSDKInstance mInstance;
    private final String mRef;
    private final FrameLayout mParent;
    private final List<View> mControls = new ArrayList<>();

    public ControlMgr(GoogleMap map, WXSDKInstance instance, String ref, FrameLayout parent) {
        mInstance = instance;
        mRef = ref;
        mParent = parent;
    }

    /** Replaces the controls; each {id, position {left, top, width, height} (page units), iconPath, clickable}. */
    public void setControls(JSONArray controls) {
        for (View control : mControls) {
            mParent.removeView(control);
        }
        mControls.clear();
        for (int i = 0; i < controls.size(); i++) {
            final JSONObject data = controls.getJSONObject(i);
            JSONObject position = data.getJSONObject("position");
            // Without a position object every value reads as 0, so the control is 0 by 0 pixels at
            // the parent's top-left corner.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px(position, "width"), px(position, "height"));
            params.leftMargin = px(position, "left");
            params.topMargin = px(position, "top");
            ImageView control = new ImageView(mParent.getContext());
            // BitmapFactory.decodeFile gives null for a missing or unreadable file, so such a path
            // shows the placeholder drawable.
            Bitmap icon = data.containsKey("iconPath") ? BitmapFactory.decodeFile(data.getString("iconPath")) : null;
            if (icon != null) {
                control.setImageBitmap(icon);
            } else {
                control.setImageResource(R.drawable.dcloud_map_control_placeholder);
            }
            if (data.getBooleanValue("clickable")) {
                control.setOnClickListener(view -> {
                    Map<String, Object> event = new HashMap<>();
                    // An id of "7" is sent as the number 7 and any other text as a string; an
                    // entry with no id sends null.
                    event.put("detail", new JSONObject().fluentPut("controlId", MapResourceUtils.getId(data.getString("id"))));
                    mInstance.fireEvent(mRef, "controltap", event);
                });
            }
            mParent.addView(control, params);
            mControls.add(control);
        }
    }

    private int px(JSONObject position, String key) {
        return MapResourceUtils.getRealPx(mInstance, position == null ? 0 : position.getFloatValue(key));
    }
}
