package com.sollenex.b;

import java.util.Locale;

/**
 * Number formatting for quote screens: prices below 1 (option premiums, ETF prices) keep three
 * decimals, larger values two.
 */
public final class QuoteFormatter {

    private QuoteFormatter() {
    }

    public static String format(double value) {
        // The threshold uses the absolute value, so -0.5 gets three decimals and 1.0 gets two. For
        // example, 0.1234 gives "0.123".
        return formatWithPrecision(Math.abs(value) < 1 ? 3 : 2, value);
    }

    public static String formatWithPrecision(double digits, double value) {
        // digits is truncated, so 2.9 means two places. Locale.CHINA keeps a dot as the decimal
        // mark whatever the device locale.
        return String.format(Locale.CHINA, "%." + (int) digits + "f", value);
    }

    /**
     * Formats value with the precision format(value) would give the reference (a price or the
     * security type), so a change is shown with as many decimals as its price.
     */
    public static String formatValue(double value, double reference) {
        // formatValue(0.012, 0.85) gives "0.012", while a reference of 12.5 gives "0.01".
        return formatWithPrecision(Math.abs(reference) < 1 ? 3 : 2, value);
    }
}
