// Stand-in for Weex's value helper: a page value read as a float (NaN when it is none).
package com.taobao.weex.utils;

public class WXUtils {
    public static float getFloat(Object value) {
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (RuntimeException e) {
            return Float.NaN;
        }
    }
}
