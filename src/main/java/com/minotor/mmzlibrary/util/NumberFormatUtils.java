package com.minotor.mmzlibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtils {

    /** A price with at most two decimals and no trailing zeros: 19.90 gives "19.9", 20.0 gives "20". */
    public static String formatFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
