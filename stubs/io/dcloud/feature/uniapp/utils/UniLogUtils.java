// Stand-in for the host runtime's logger: writes to Android's log.
package io.dcloud.feature.uniapp.utils;

import android.util.Log;

public class UniLogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
