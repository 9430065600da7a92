package com.valrera.android.xsbusi.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /** a - b without binary rounding error. */
    public static double sub(double a, double b) {
        // valueOf uses each double's shortest string form, so 0.3 - 0.1 gives 0.2, not
        // 0.19999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
