package com.sollenex.fund.trade.ui;

import android.text.InputFilter;
import android.text.Spanned;

import com.sollenex.android.foundation.c.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits typed money amounts to digits with at most one decimal point, at most two decimal places,
 * and a value no greater than maxAmount. Returning the replaced span unchanged rejects the edit.
 */
public final class AmountInputFilter implements InputFilter {
    public long maxAmount = 999999999; //9个9
    Pattern pattern;

    public AmountInputFilter() {
        pattern = Pattern.compile("[0-9]*");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dstr = dest.toString();
        // Deletions arrive as an empty source, and returning null lets them through unchanged.
        if("".equals(source.toString())){
            return null;
        }
        Matcher matcher = pattern.matcher(source);
        // The text after the edit may hold only digits and one point, so a second point or a
        // letter is refused.
        if (!(dstr.substring(0, dstart) + source + dstr.substring(dend)).matches("[0-9]*\\.?[0-9]*")) {
            return dest.subSequence(dstart, dend);
        }
        // A longer source with a point, such as an amount set by code, is taken as it is.
        if(dstr.contains(".")) {
            if (!matcher.matches()) {
                return null;
            }
        } else {
            if (!matcher.matches() && !source.equals(".")) {
                return null;
            }
        }
        if (!source.toString().equals("")) {
            double money = 0.00;
            try {
                // This parses the old text with the new input appended, not the text as it would
                // be after a mid-text insertion. For example "99" plus "5" gives 995.
                money = Double.parseDouble(dstr + source.toString());
            } catch (Exception e) {
                Logger2.d(e);
            }
            if(money > maxAmount){
                return dest.subSequence(dstart, dend);
            }
            // At exactly maxAmount a point is refused, so no fraction can be added to the ceiling.
            if(money == maxAmount && source.toString().equals(".")){
                return dest.subSequence(dstart, dend);
            }
        }
        if(dstr.contains(".")){
            // This counts characters from the point to the edit position. With "1.25" and the
            // cursor at the end the distance is 3, so a third decimal is refused.
            if(dend - dstr.indexOf(".") > 2){
                return dest.subSequence(dstart, dend);
            }
        }
        return null;

    }

}
