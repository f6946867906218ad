// Stand-in for Weex's unit helper: page units to pixels by the page's viewport width.
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static int getRealPxByWidth2(float pxValue, float viewPortWidth) {
        return Math.round(pxValue * Resources.getSystem().getDisplayMetrics().widthPixels / viewPortWidth);
    }
}
