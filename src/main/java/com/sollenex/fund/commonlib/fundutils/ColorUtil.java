/*
 * Maps a numeric change to a display colour and formats it as a signed percentage. Positive values
 * get the up colour, negative values the down colour, and zero or NaN the balance colour.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.text.TextUtils;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

public final class ColorUtil {
    public static int colorForChangeText(String changeText) {
        // Null or empty text counts as zero, so it gets the balance colour without being parsed.
        if (TextUtils.isEmpty(changeText)) {
            return colorForChange(0.0d);
        }
        return colorForChange(FormatUtils.parseFloatOrNaN(changeText));
    }

    public static int colorForChange(double d) {
        if (Double.isNaN(d)) {
            return ResourceHelper.getColor(R.color.dj_fund_balance);
        } else if (d > 0.0d) {
            return ResourceHelper.getColor(R.color.dj_fund_up);
        } else if (d < 0.0d) {
            return ResourceHelper.getColor(R.color.dj_fund_down);
        } else {
            return ResourceHelper.getColor(R.color.dj_fund_balance);
        }
    }

    /**
     * Always keeps two decimals: 1.5 gives "+1.50%", -1.5 gives "-1.50%" with the minus from the
     * format itself, 0 gives "0.00%" and NaN gives "--".
     */
    public static String formatSignedPercent(double d) {
        if (Double.isNaN(d)) {
            return "--";
        } else if (d > 0.0d) {
            StringBuilder sb = new StringBuilder("+");
            sb.append(String.format("%.2f", new Object[]{Double.valueOf(d)}));
            sb.append("%");
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%.2f", new Object[]{Double.valueOf(d)}));
            sb.append("%");
            return sb.toString();
        }
    }
}
