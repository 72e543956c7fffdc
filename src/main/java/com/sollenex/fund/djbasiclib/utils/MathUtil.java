package com.sollenex.fund.djbasiclib.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Money arithmetic done in decimal, so that e.g. 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public final class MathUtil {
    public static double add(double a, double b) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 counts as exactly
        // 0.1. NaN or infinite input throws NumberFormatException.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double divide(double a, double b) {
        // DECIMAL64 keeps 16 significant digits, so 1/3 gives 0.3333333333333333 instead of
        // throwing. A zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), MathContext.DECIMAL64).doubleValue();
    }
}
