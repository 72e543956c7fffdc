package com.sollenex.android.common.utils;

import java.math.BigDecimal;

/**
 * Amount arithmetic for plan orders; percents are fractions (0.25 is 25%).
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The share of total that percent gives, rounded half up to cents.
     */
    public static double calculateAmount(double total, double percent) {
        // For example, (1000, 0.125) gives 125.0 and (333.33, 0.25) gives 83.3325, which rounds to
        // 83.33.
        return round(percentOf(percent, total), 2);
    }

    public static double percentOf(double percent, double amount) {
        // Going through Double.toString makes 0.1 exactly 0.1, not its binary expansion.
        return new BigDecimal(Double.toString(amount))
                .multiply(new BigDecimal(Double.toString(percent))).doubleValue();
    }

    public static double round(double value, int scale) {
        // round(2.675, 2) gives 2.68. Multiplying by 100 and using Math.round would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
