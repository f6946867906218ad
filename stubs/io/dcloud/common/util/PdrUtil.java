// Stand-in for the host runtime's utility: null or an empty text is empty.
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
