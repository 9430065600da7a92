package com.valrera.android.xsbusi.utils;

public class Utils {

    /** The number in value, or 0 when it is not one. */
    public static float getFloatValue(String value) {
        try {
            // Null, empty or non-numeric text all give 0, while "1e3" parses as 1000.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in value, or 0 when it is not one. */
    public static long getLongValue(String value) {
        try {
            // Decimals such as "1.5" are not longs and give 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
