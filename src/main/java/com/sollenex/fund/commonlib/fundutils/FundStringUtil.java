/*
 * Formats fund figures and text for display. Most numeric helpers go through the private
 * formatNumber, which uses the default locale's NumberFormat with grouping; string inputs are
 * parsed first and fall back to zero or a placeholder. Change values are coloured with the up,
 * down or balance colours through ResourceHelper. setHtmlText renders markup into a TextView and
 * swaps each link span for URLSpanNoUnderline, which routes clicks through UrlRouter with the
 * WindowController's activity. Other helpers parse or extend URL query strings, strip tags and
 * copy text to the clipboard.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class FundStringUtil {
    private static TextPaint textPaint = new TextPaint();

    /**
     * Keeps the URL of the span it replaces, clears the underline after the default link styling
     * is applied, and opens the URL through UrlRouter instead of URLSpan's own click handling.
     */
    static class URLSpanNoUnderline extends URLSpan {
        private WindowController controller;

        public URLSpanNoUnderline(WindowController windowController, String url) {
            super(url);
            this.controller = windowController;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Logger2.info("open url " + getURL());
            UrlRouter.getInstance().openUrl(this.controller.getActivity(), getURL());
        }
    }

    /**
     * Any text Double.valueOf rejects, including null, is logged and yields ""; otherwise "1234.5"
     * gives "1,234.50" in a locale that groups with commas.
     */
    public static String formatDoubleString(String text) {
        String fallback = "";
        try {
            return formatNumber(Double.valueOf(text).doubleValue(), true, 2);
        } catch (Exception e) {
            Logger2.d(e);
            return fallback;
        }
    }

    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        if (charSequence.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only 1 to 5 map to string resources; any other value returns null.
     */
    public static String chineseNumber(int i) {
        if (i == 1) {
            return ResourceHelper.getString(R.string.one);
        } else if (i == 2) {
            return ResourceHelper.getString(R.string.two);
        } else if (i == 3) {
            return ResourceHelper.getString(R.string.three);
        } else if (i == 4) {
            return ResourceHelper.getString(R.string.four);
        } else if (i == 5) {
            return ResourceHelper.getString(R.string.five);
        } else {
            return null;
        }
    }

    /**
     * Gives two decimals without grouping, so 1234.5 gives "1234.50"; the literal zero branch also
     * catches -0.0, because 0.0 == -0.0.
     */
    public static String formatTwoDecimals(double d) {
        if (0.0d == d) {
            return "0.00";
        }
        return new DecimalFormat("0.00").format(d);
    }

    public static String formatNumber(double d) {
        return formatNumber(d, true, 2);
    }

    public static String formatAmount(double d) {
        return formatAmountWithUnit(d);
    }

    public static String formatFixedTwo(double d) {
        return formatNumber(d, true, 2);
    }

    /**
     * Values above one million are divided by ten thousand and suffixed with 万. For example,
     * 1,500,000 gives "150万" because whole results drop decimals, and 1,234,567 gives "123.46万".
     * Smaller values, negatives included, keep two decimals with grouping.
     */
    private static String formatAmountWithUnit(double d) {
        if (d == 0.0d) {
            return "0.00";
        }
        if (d > 1000000.0d) {
            if (d >= 10000.0d) {
                return formatNumber(d / 10000.0d, false, 2) + "万";
            }
            return formatNumber(d, false, 2) + "元";
        }
        String str = "0.00";
        try {
            NumberFormat instance = NumberFormat.getInstance();
            instance.setMaximumFractionDigits(2);
            instance.setMinimumFractionDigits(2);
            instance.setGroupingUsed(true);
            return instance.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * forceDecimals forces fractionDigits fraction digits. When forceDecimals is false, whole
     * numbers print with no decimals, e.g. 5.0 gives "5" while 5.5 gives "5.50". Zero always
     * returns "0.00", whatever forceDecimals is.
     */
    private static String formatNumber(double value, boolean forceDecimals, int fractionDigits) {
        String fallback;
        // This shortcut ignores forceDecimals, which is why formatYuan(0) gives "0.00元" rather
        // than "0元".
        if (value == 0.0d) {
            return "0.00";
        }
        if (forceDecimals) {
            fallback = "0.00";
        } else {
            fallback = "0";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance();
            instance.setMaximumFractionDigits(fractionDigits);
            // The (int) cast saturates for values beyond the int range, so large whole doubles
            // count as fractional and keep fractionDigits digits.
            if (value != ((double) ((int) value)) || forceDecimals) {
                instance.setMinimumFractionDigits(fractionDigits);
            }
            instance.setGroupingUsed(true);
            return instance.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Null or unparseable text becomes 0 and so returns "0.00" whatever digits is; otherwise
     * exactly digits decimals are kept, e.g. ("3.14159", 3) gives "3.142".
     */
    public static String formatDecimal(String value, int digits) {
        double number;
        try {
            number = Double.valueOf(value);
        } catch (Exception unused) {
            number = 0.0d;
        }
        return formatNumber(number, true, digits);
    }

    public static String formatTwoDecimals(String value) {
        double number;
        try {
            number = Double.valueOf(value);
        } catch (Exception unused) {
            number = 0.0d;
        }
        return formatNumber(number, true, 2);
    }

    /**
     * Empty or null html clears the view and returns early. Otherwise the link movement method is
     * set before the spans are swapped; it lets links receive clicks and keeps the TextView's text
     * spannable for the cast below.
     */
    public static void setHtmlText(WindowController windowController, TextView textView, String html) {
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        textView.setText(Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(ResourceHelper.getColor(R.color.text_link_color));
        Spannable spannable = (Spannable) textView.getText();
        for (URLSpan uRLSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int spanStart = spannable.getSpanStart(uRLSpan);
            int spanEnd = spannable.getSpanEnd(uRLSpan);
            spannable.removeSpan(uRLSpan);
            // The new span covers the same range, so the visible text is unchanged and only the
            // styling and click handling differ.
            spannable.setSpan(new URLSpanNoUnderline(windowController, uRLSpan.getURL()), spanStart, spanEnd, 0);
        }
        textView.setText(spannable);
    }

    /**
     * Shows the caller's text rather than the parsed number. "1.5" becomes "+1.5%" in the up
     * colour and "-2" becomes "-2%" in the down colour, keeping its own minus. Zero text such as
     * "0.00" gets the balance colour, and empty or unparseable text shows "-.--".
     */
    public static Spanny formatChangePercent(String percent) {
        Spanny spanny = new Spanny();
        float parseFloatOrNaN = parseFloatOrNaN(percent);
        if (Float.isNaN(parseFloatOrNaN)) {
            spanny.append("-.--", new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)));
        } else if (parseFloatOrNaN > 0.0f) {
            spanny.append(String.format("+%s%%", new Object[]{percent}), new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)));
        } else if (parseFloatOrNaN < 0.0f) {
            spanny.append(String.format("%s%%", new Object[]{percent}), new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)));
        } else {
            spanny.append(String.format("%s%%", new Object[]{percent}), new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)));
        }
        return spanny;
    }

    /**
     * Only exact multiples of ten thousand, from ten thousand up, use the 万元 form: 50000 gives
     * "5万元", while 15000 gives "15,000元" because formatNumber drops decimals on whole values.
     */
    public static String formatYuan(long j) {
        if (j % 10000 == 0 && j >= 10000) {
            return String.format("%d万元", new Object[]{Long.valueOf(j / 10000)});
        }
        return formatNumber(j, false, 2) + "元";
    }

    /**
     * The remainder test needs an exact multiple: 20000.0 gives "2万元", while 20000.5 gives
     * "20,000.50元" because a fractional value keeps two decimals.
     */
    public static String formatYuanAmount(double d) {
        if (d % 10000.0d == 0.0d && d >= 10000.0d) {
            return String.format("%d万元", new Object[]{Long.valueOf((long) (d / 10000.0d))});
        }
        return formatNumber(d, false, 2) + "元";
    }

    /**
     * Empty or unparseable text gives "--". Positive values get "+" before formatTwoDecimals of
     * the original text, so "3.1" gives "+3.10"; zero and negatives get no added sign, so "-3.1"
     * gives "-3.10". The Spanny only gathers plain text here.
     */
    public static String formatChangeAmount(String amount) {
        String text;
        Spanny spanny = new Spanny();
        if (TextUtils.isEmpty(amount)) {
            spanny.append("--");
        } else {
            // NaN marks a parse failure, so the formatting branch is skipped after the catch
            // appends "--". Text that parses to NaN, such as "NaN", appends nothing and yields "".
            Float valueOf = Float.valueOf(Float.NaN);
            try {
                valueOf = Float.valueOf(Float.parseFloat(amount));
            } catch (NumberFormatException unused) {
                spanny.append("--");
            }
            if (!valueOf.isNaN()) {
                if (valueOf.floatValue() > 0.0f) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("+");
                    sb.append(formatTwoDecimals(amount));
                    text = sb.toString();
                } else {
                    valueOf.floatValue();
                    text = formatTwoDecimals(amount);
                }
                spanny.append(text);
            }
        }
        return spanny.toString();
    }

    /**
     * Follows the same rules as formatChangeAmount and appends "%" after the number: "2" gives
     * "+2.00%". Empty or unparseable text gives "--" with no percent sign.
     */
    public static String formatChangePercentText(String percent) {
        String text;
        Spanny spanny = new Spanny();
        if (TextUtils.isEmpty(percent)) {
            spanny.append("--");
        } else {
            Float valueOf = Float.valueOf(Float.NaN);
            try {
                valueOf = Float.valueOf(Float.parseFloat(percent));
            } catch (NumberFormatException unused) {
                spanny.append("--");
            }
            if (!valueOf.isNaN()) {
                if (valueOf.floatValue() > 0.0f) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("+");
                    sb.append(formatTwoDecimals(percent));
                    text = sb.toString();
                } else {
                    valueOf.floatValue();
                    text = formatTwoDecimals(percent);
                }
                spanny.append(text);
                spanny.append("%");
            }
        }
        return spanny.toString();
    }

    /**
     * NaN shows the caller's text unchanged in the balance colour. Every other case ignores text
     * and shows the change with two decimals: 1.234 gives "+1.23" in the up colour, and -0.5 gives
     * "-0.50" in the down colour.
     */
    public static void setChangeColor(double change, TextView textView, String text) {
        if (Double.isNaN(change)) {
            textView.setText(text);
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        } else if (change > 0.0d) {
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
            StringBuilder sb = new StringBuilder();
            sb.append("+");
            sb.append(formatNumber(change, true, 2));
            textView.setText(sb.toString());
        } else if (change == 0.0d) {
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
            textView.setText(formatNumber(change, true, 2));
        } else {
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
            textView.setText(formatNumber(change, true, 2));
        }
    }

    /**
     * Null, empty or unparseable text returns NaN, so callers only need one Float.isNaN check.
     */
    private static float parseFloatOrNaN(String text) {
        float f = Float.NaN;
        if (TextUtils.isEmpty(text)) {
            return Float.NaN;
        }
        try {
            f = Float.parseFloat(text);
        } catch (Exception unused) {
        }
        return f;
    }

    /**
     * Always returns a map, which is empty when there is no query. A pair without "=" is stored
     * with an empty value. Keys that repeat keep
     * the last value, and insertion order is preserved.
     */
    public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> map = null;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String query = url.getQuery();
        if (!isEmpty(query)) {
            map = linkedHashMap;
            // Each pair splits at its first "=", so "a=b=c" gives key "a" and value "b=c".
            // URLDecoder turns "+" into a space, and a malformed escape makes it throw
            // IllegalArgumentException out of this method.
            for (String str : query.split("&")) {
                int indexOf = str.indexOf("=");
                if (indexOf < 0) {
                    map.put(URLDecoder.decode(str, "UTF-8"), "");
                    continue;
                }
                map.put(URLDecoder.decode(str.substring(0, indexOf), "UTF-8"), URLDecoder.decode(str.substring(indexOf + 1), "UTF-8"));
            }
        }
        if (map == null) {
            map = linkedHashMap;
        }
        return map;
    }

    /**
     * A tag is "<" up to the next ">", so entities such as "&amp;" stay as written; the result is
     * trimmed.
     */
    public static String stripHtml(String html) {
        // Script and style blocks are removed with their contents before the remaining tags are
        // stripped; otherwise their inner text would survive.
        return Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE).matcher(Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("")).replaceAll("")).replaceAll("").trim();
    }

    /**
     * Key and value are appended as given, without encoding. "&" is used if "?" appears anywhere
     * in url, so ("a?x=1", "k", "v") gives "a?x=1&k=v" and ("a", "k", "v") gives "a?k=v".
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(value)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);
        } else {
            sb.append("?");
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Counts of ten thousand or more are shown in 万 with one decimal, rounded half up, and the
     * double is printed as is. 12345 gives "1.2万", 20000 gives "2.0万" and 99999 gives "10.0万".
     */
    public static String formatCount(int i) {
        if (i >= 10000) {
            return new BigDecimal(((double) i) / 10000.0d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        }
        return String.valueOf(i);
    }

    /**
     * Replaces everything from the last "source=" to the end with the source argument.
     * String.replace is literal, so the first matching occurrence of that tail is the one replaced.
     */
    public static String replaceSource(String url, String source) {
        int lastIndexOf = url.lastIndexOf("source=");
        if (lastIndexOf >= 0) {
            // For example, ("p?a=1&source=x", "source=y") gives "p?a=1&source=y". The argument
            // replaces "source=" too, so it must carry that prefix if it is to stay.
            return url.replace(url.substring(lastIndexOf), source);
        }
        return url;
    }

    public static String formatPercent(double d) {
        if (d == 0.0d) {
            return "0.00%";
        }
        return String.format("%.2f%%", new Object[]{Double.valueOf(d)});
    }

    public static String formatTwoDecimal(double d) {
        return formatNumber(d, true, 2);
    }

    /**
     * Null or empty text does nothing and shows no toast; otherwise the text replaces the
     * clipboard contents and a short toast confirms the copy.
     */
    public static void copyToClipboard(Context context, String text) {
        if (!isEmpty(text)) {
            ((ClipboardManager) context.getApplicationContext().getSystemService("clipboard")).setText(text);
            Toast.makeText(context.getApplicationContext(), (CharSequence) "已复制当前内容", Toast.LENGTH_SHORT).show();
        }
    }
}
