// Stand-in for the host runtime's value helper: a number, or the default when there is none.
package io.dcloud.feature.uniapp.utils;

public class UniUtils {
    public static Integer getInteger(Object value, Integer defaultValue) {
        try {
            return value == null ? defaultValue : (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
