/*
 * Offers a Google-based address lookup to the JS side through the uni module bridge.
 * reverseGeocode checks the point's coordinates on the calling thread, then runs Android's
 * Geocoder in a ThreadPool task. It reports one result map, with type success or fail plus an
 * address or message, through the callback. getProvider returns a fixed provider string
 * synchronously.
 */
package io.dcloud.feature.weex.map.google.module;

import android.location.Address;
import android.location.Geocoder;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.application.DCLoudApplicationImpl;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.weex.map.google.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 使用Google Map的地理编码，不支持POI
 */
public class UniGMapSearchModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void poiSearchNearBy(JSONObject options, UniJSCallback callback) {

    }

    @UniJSMethod(uiThread = true)
    public void poiKeywordsSearch(JSONObject options, UniJSCallback callback) {

    }

    @UniJSMethod(uiThread = true)
    public void reverseGeocode(JSONObject options, final UniJSCallback callback) {
        // Each call builds its own result map, filled either by the validation branch or by the
        // background task. It is final so the anonymous Runnable can capture it.
        final Map params = new HashMap();

        JSONObject point = options.getJSONObject("point");
        String latitude = null;
        String longitude = null;
        // Coordinates are read only when a point object is present; otherwise both stay null for
        // the check below.
        if (!PdrUtil.isEmpty(point)) {
            latitude = point.getString("latitude");
            longitude = point.getString("longitude");
        }
        // Bad input is reported right away and returns before any background work is scheduled.
        if (PdrUtil.isEmpty(latitude) || PdrUtil.isEmpty(longitude)) {
            params.put("type", "fail");
            params.put("message", DCLoudApplicationImpl.self().getContext().getString(R.string.dcloud_feature_weex_amap_msg_param_error));

            if (callback != null) {
                callback.invoke(params);
            }
            return;
        }

        // These copies exist because the anonymous Runnable can capture only effectively final
        // locals, and latitude and longitude are reassigned above.
        final String finalLatitude = latitude;
        final String finalLongitude = longitude;
        // Geocoder lookups can block on network I/O, so they run off the UI thread, and the
        // callback is invoked from the pool thread.
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                // Locale.US fixes the language of the returned address text whatever the device
                // locale is.
                Geocoder geoCoder = new Geocoder(mWXSDKInstance.getContext(), Locale.US);
                try {
                    // Only one result is requested, and only the first address line is reported. A
                    // latitude or longitude that is not numeric is answered as a parameter error.
                    List<Address> ret = geoCoder.getFromLocation(Double.parseDouble
                            (finalLatitude),
                            Double
                                    .parseDouble(finalLongitude), 1);
                    // An empty or null list means no match, which is reported apart from I/O
                    // failure.
                    if (ret == null || ret.isEmpty()) {
                        params.put("type", "fail");
                        params.put("message", DCLoudApplicationImpl.self().getContext().getString(R
                                .string.dcloud_feature_weex_amap_no_search_result));
                    } else {
                        Address address = ret.get(0);
                        params.put("type", "success");
                        params.put("address", address.getAddressLine(0));
                    }
                } catch (NumberFormatException e) {
                    params.put("type", "fail");
                    params.put("message", DCLoudApplicationImpl.self().getContext().getString(R.string.dcloud_feature_weex_amap_msg_param_error));
                } catch (IOException e) {
                    // 网络错误
                    e.printStackTrace();
                    params.put("type", "fail");
                    // The exception message is passed through as is and may be null.
                    params.put("message", e.getMessage());
                }
                if (callback != null) {
                    callback.invoke(params);
                }
            }
        });
    }

    /**
     * 获取地图提供商
     */
    @UniJSMethod(uiThread = false)
    public String getProvider() {
        // A constant answered synchronously, since this method is not bound to the UI thread.
        return "googlemap";
    }

}
