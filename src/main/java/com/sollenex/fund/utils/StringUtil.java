/*
 * Turns numbers, money amounts, counts and signed changes into display text using the 万 (ten
 * thousand) and 亿 (hundred million) units, and colors TextViews by gain or loss. Most number
 * output goes through formatNumberDigits, which formats with the default-locale NumberFormat and
 * grouping. String input is parsed first, and unparsable input becomes zero, an empty string or
 * "--" depending on the method. setHtmlText replaces each link with URLSpanNoUnderline, so taps go
 * to a WindowController.
 */
package com.sollenex.fund.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StringUtil {
    private static TextPaint textPaint = new TextPaint();

    public static boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }

    /**
     * Whole values drop the fraction: 3.0 gives "3", 3.5 gives "3.5". The long cast is used only
     * when rounding leaves the value unchanged.
     */
    public static String formatDouble(double value) {
        return Math.round(value) - value == 0 ? String.valueOf((long)value) : String.valueOf(value);

    }

    /**
     * Below 10000 the value gets two fixed decimals, and negatives also take this branch. Up to
     * 100000000 it is truncated to whole 万: 123456 -> 12.3456 -> "12万". Larger values are
     * truncated to whole 亿: 250000000 -> "2亿".
     */
    public static String formatCompact(double value)
    {
        if(value < 10000){
            return formatNumber(value, true);
        }
        else if(value < 100000000)
        {
            double v = value/10000;
            int iv = (int) v;
            return iv + "万" ;
        }
        else
        {
            double v = value/100000000;
            long lv = (long)v;
            return lv+"亿";
        }
    }
    /**
     * Any parse failure, including null input, is logged and returns "" rather than zero.
     */
    public static String formatNumberString(String value) {
        try{
            double d = Double.valueOf(value).doubleValue();
            return formatNumber(d, true);
        }catch(Exception e) {
            Logger2.logException(e);
            return "";
        }
    }
    public static String formatTwoDecimals(double number) {
        return formatNumber(number, true);
    }

    /**
     * Codes 1 to 5 map to localized labels; any other code returns null.
     */
    public static String getStatusText( int status){
    	if( status == 1){
    		return ResourceHelper.getString(R.string.fund_status_trusteeshiping);
    	}
    	else if( status == 2){
    		return ResourceHelper.getString(R.string.fund_status_trading);
    	}
    	else if( status == 3){
    		return ResourceHelper.getString(R.string.fund_status_trading_pending);
    	}
    	else if( status == 4){
    		return ResourceHelper.getString(R.string.fund_status_trade_success);
    	}
    	else if( status == 5){
    		return ResourceHelper.getString(R.string.fund_status_fundraising);
    	}
    	else{
    		return null;
    	}
    }

    public static String formatPrice(double number) {
        return formatNumber(number, true);
    }

    /**
     * 1.5 gives "1.5000", but zero still gives "0.00" because formatNumberDigits returns early for
     * zero.
     */
    public static String formatFourDecimals(double number){
    	return formatNumberDigits(number, true, 4);
    }

    public static String formatNumber(double number, boolean forceTwoDecimals) {
        return formatNumberDigits(number, forceTwoDecimals, 2);
    }

    /**
     * Zero short-circuits to "0.00" whatever digits or the flag are. Otherwise the minimum
     * fraction digits rises to digits when the flag is set or the value is not a whole int. So 2.5
     * gives "2.50" even without the flag, while 3.0 without the flag gives "3". Values outside int
     * range never equal their int cast, so they are always padded.
     */
    private static String formatNumberDigits(double number, boolean forceTwoDecimals, int digits) {
        String result = "0";
        if(number == 0.0f) {
            result = "0.00";
        } else {
            try {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(digits);
                if(number != (int)number || forceTwoDecimals) {
                    nf.setMinimumFractionDigits(digits);
                }
                nf.setGroupingUsed(true);
                result = nf.format(number);
            } catch(Exception e) {
                e.printStackTrace();
                return forceTwoDecimals ? "0.00" : "0";
            }
        }
        return result;
    }

    /**
     * Null or unparsable input becomes 0 and so prints "0.00".
     */
    private static String formatStringDigits(String numberStr,int digits){
    	double number = 0.0;
    	boolean forceTwoDecimals = true;
    	try{
    		number = Double.valueOf(numberStr);
    	}catch(Exception e){

    	}
    	return formatNumberDigits(number, forceTwoDecimals, digits);
    }

    public static String formatStringTwoDecimals(String numberStr){
        double number = 0.0;
        boolean forceTwoDecimals = true;
        int digits =2;
        try{
            number = Double.valueOf(numberStr);
        }catch(Exception e){

        }
        return formatNumberDigits(number, forceTwoDecimals, digits);
    }


	/**
	 * Empty or null html clears the text and leaves the movement method and link color as they
	 * were. Otherwise each URLSpan is replaced over the same range by a URLSpanNoUnderline that
	 * sends clicks to handler.
	 */
	public static void setHtmlText(WindowController handler, TextView view, String html) {
		if( TextUtils.isEmpty(html) ) {
			view.setText("");
			return;
		}
    	CharSequence sequence = Html.fromHtml(html);
		view.setText(sequence);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setLinkTextColor(ResourceHelper.getColor(R.color.xq_blue));
		// The cast relies on the movement method set above, which makes the view keep its text as
		// a Spannable.
		Spannable span = (Spannable)view.getText();
	    URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
	    for (URLSpan url : urls) {
	    	 int start = span.getSpanStart(url);
	    	 int end = span.getSpanEnd(url);
	    	 span.removeSpan(url);
	        span.setSpan(new URLSpanNoUnderline(handler,  url.getURL()), start, end, 0);
	    }
	    view.setText(span);
	}

    /**
     * Colors the raw string by its sign without reformatting it: "1.5" -> "+1.5%" in the increment
     * color, "-2" -> "-2%" in the decrement color, "0" -> "0%" in the normal color. A NaN parse
     * result gives "-.--" in the unknown color.
     */
    public static Spanny buildPercentSpan(String percent) {
        Spanny builder = new Spanny();
        float value = FormatUtils.parseFloatOrNaN(percent);
        if (Float.isNaN(value)) {
            builder.append("-.--", new ForegroundColorSpan(ResourceHelper.getColor(R.color.xq_unknow)));
        } else if (value > 0) {
            builder.append(String.format("+%s%%", percent), new ForegroundColorSpan(ResourceHelper.getColor(R.color.xq_increment)));
        } else if (value < 0) {
            builder.append(String.format("%s%%", percent), new ForegroundColorSpan(ResourceHelper.getColor(R.color.xq_decrement)));
        } else {
            builder.append(String.format("%s%%", percent), new ForegroundColorSpan(ResourceHelper.getColor(R.color.xq_normal)));
        }
        return builder;
    }

    /**
     * Whole multiples of 10000 print as 万元 with no decimals: 50000 -> "5万元". Other values,
     * including zero and negatives, are grouped: 12345 -> "12,345元", 0 -> "0.00元".
     */
    public static String formatMoneyLong(long money) {
        if (money % 10000 == 0 && money >= 10000) {
        	return String.format("%d" + "万元", money / 10000);
        } else {
        	return formatNumberDigits(money, false,2) + "元";
        }
    }
    
    /**
     * The quotient is cast to long because %d rejects a double: 30000.0 -> "3万元". A fractional
     * value gets two fixed decimals: 12345.6 -> "12,345.60元".
     */
    public static String formatMoneyDouble(double money) {
        if (money % 10000 == 0 && money >= 10000) {
        	return String.format("%d" + "万元", (long)(money / 10000));
        } else {
        	return formatNumberDigits(money, false,2) + "元";
        }
    }

    /**
     * Splits the raw query on & and decodes each name and value as UTF-8, splitting at the first
     * =, so "x=1=2" gives value "1=2". A pair without = maps to "". A repeated name keeps its
     * first position but its last value: "a=1&b&a=2" -> {a=2, b=""}.
     */
    public static Map<String, String> getQueryParams(URL url) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                params.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * Empty or unparsable input gives "--". Otherwise the original string is reformatted to two
     * decimals, with "+" only for positives: "3.456" -> "+3.46", "-1" -> "-1.00". The text "NaN"
     * parses cleanly but matches no branch, giving "".
     */
    public static String formatSignedChange(String changeString) {
        Spanny changeBuilder = new Spanny();
        float change;
        if (TextUtils.isEmpty(changeString)) {
            changeBuilder.append("--");
        } else {
            try {
                change = Float.parseFloat(changeString);
            } catch (NumberFormatException e) {
                change = Float.NaN;
                changeBuilder.append("--");
            }
            if (!Float.isNaN(change)) {
                if (change > 0) {
                    changeBuilder.append("+" + formatStringTwoDecimals(changeString));
                } else if (change < 0) {
                    changeBuilder.append(formatStringTwoDecimals(changeString));
                } else {
                    changeBuilder.append(formatStringTwoDecimals(changeString));
                }
            }
        }
        return changeBuilder.toString();
    }

    /**
     * Same sign rule as formatSignedChange with a trailing %: "12.3" -> "+12.30%", "0" -> "0.00%".
     * Empty or unparsable input gives "--" with no %.
     */
    public static String formatSignedPercent(String percentString) {
        Spanny percentBuilder = new Spanny();
        float percent;
        if (TextUtils.isEmpty(percentString)) {
            percentBuilder.append("--");
        } else {
            try {
                percent = Float.parseFloat(percentString);
            } catch (NumberFormatException e) {
                percent = Float.NaN;
                percentBuilder.append("--");
            }
            if (!Float.isNaN(percent)) {
                if (percent > 0) {
                    percentBuilder.append("+" + formatStringTwoDecimals(percentString));
                    percentBuilder.append("%");
                } else if (percent < 0) {
                    percentBuilder.append(formatStringTwoDecimals(percentString));
                    percentBuilder.append("%");
                } else {
                    percentBuilder.append(formatStringTwoDecimals(percentString));
                    percentBuilder.append("%");
                }
            }
        }
        return percentBuilder.toString();
    }


    /**
     * NaN shows invalidStr in the normal color. Otherwise the sign picks the color, and the value
     * gets two fixed decimals with "+" only when positive: 1.2 -> "+1.20".
     */
    public static void setChangeText(double change,TextView changeView, String invalidStr) {
   	 	if (Double.isNaN(change)) {
            changeView.setText(invalidStr);
            changeView.setTextColor(ResourceHelper.getColor(R.color.xq_normal));
        } else if (change > 0) {
            changeView.setTextColor(ResourceHelper.getColor(R.color.xq_increment));
            changeView.setText("+"+formatNumber(change, true));
        } else if (change == 0) {
        	changeView.setTextColor(ResourceHelper.getColor(R.color.xq_normal));
        	changeView.setText(formatNumber(change, true));
        } else {
            changeView.setTextColor(ResourceHelper.getColor(R.color.xq_decrement));
            changeView.setText(formatNumber(change, true));
        }
    }

    public static void setChangeTextSize(String changeStr, TextView changeView, int textSize) {
        setChangeTextSizeDigits(changeStr, changeView, textSize, 2);
    }

    /**
     * The number is sized at textSize dip while the % sign stays at 12dip, and the whole text
     * takes one color chosen by sign. For example, "2.5" with digits 2 gives "+2.50%" in the
     * increment color. Empty or unparsable input shows "--" in the unknown color with no %.
     */
    public static void setChangeTextSizeDigits(String changeStr, TextView changeView, int textSize,int digits) {
        double change;
        int color = 0;
        Spanny changeBuilder = new Spanny();
        if (TextUtils.isEmpty(changeStr)) {
            color = ResourceHelper.getColor(R.color.xq_unknow);
            changeBuilder.append("--",new AbsoluteSizeSpan(textSize,true));
        } else {
            try {
                change = Double.valueOf(changeStr);
            } catch (NumberFormatException e) {
                change = Double.NaN;
                color = ResourceHelper.getColor(R.color.xq_unknow);
                changeBuilder.append("--",new AbsoluteSizeSpan(textSize,true));
            }
            if (!Double.isNaN(change)) {
                if (change > 0) {
                    color = ResourceHelper.getColor(R.color.xq_increment);
                    changeBuilder.append("+" + formatStringDigits(changeStr,digits),new AbsoluteSizeSpan(textSize,true));
                    changeBuilder.append("%",new AbsoluteSizeSpan(12,true));
                } else if (change < 0) {
                    color = ResourceHelper.getColor(R.color.xq_decrement);
                    changeBuilder.append(formatStringDigits(changeStr,digits),new AbsoluteSizeSpan(textSize,true));
                    changeBuilder.append("%",new AbsoluteSizeSpan(12,true));
                } else {
                    color = ResourceHelper.getColor(R.color.xq_normal);
                    changeBuilder.append(formatStringDigits(changeStr,digits),new AbsoluteSizeSpan(textSize,true));
                    changeBuilder.append("%",new AbsoluteSizeSpan(12,true));
                }
            }
        }
        changeView.setTextColor(color);
        changeView.setText(changeBuilder);
    }

    /**
     * 过滤html中的HTML标签
     */
    public static String stripHtml(String inputString) {
        // Script and style blocks are removed with their content before the remaining tags.
        // Stripping tags first would leave their bodies behind as text:
        // "<p>Hi<script>x()</script></p> " -> "Hi". Null input throws.
        String htmlStr = inputString;
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        // The lazy [\s\S]*? crosses newlines but stops at the nearest closing tag, so text between
        // two script blocks survives.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式


        p_script = java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        p_style = java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        p_html = java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        // Entities such as &amp; are left undecoded.
        textStr = htmlStr;

        return textStr.trim();// 返回文本字符串
    }
    
    /**
     * Uses ? or & depending on whether url already contains ?, and neither key nor value is
     * encoded. An empty value returns url unchanged, and a null url counts as empty: (null, "k",
     * "v") -> "?k=v".
     */
    public static String appendQueryParam(String url, String key, String value) {
        url = TextUtils.isEmpty(url) ? "" : url;
        if (!TextUtils.isEmpty(value)) {
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?").append(key).append("=").append(value);
            } else {
                builder.append("&").append(key).append("=").append(value);
            }
            return builder.toString();
        } else {
            return url;
        }
    }

    /**
     * Counts from 10000 show one decimal of 万, rounded half up: 12345 -> "1.2万", 15000 -> "1.5万",
     * 100000 -> "10.0万". Smaller counts, including negatives, print as they are.
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            BigDecimal bigDecimal = new BigDecimal(count/10000.0);
            double value = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return String.valueOf(value) + "万";
        }
        return String.valueOf(count);
    }

    /**
     * Link span that opens its URL through the page's WindowController, instead of
     * URLSpan's default handling.
     */
    static class URLSpanNoUnderline extends URLSpan {
        private WindowController handler;

        public URLSpanNoUnderline(WindowController handler, String url) {
            super(url);
            this.handler = handler;
        }

        /**
         * Does not call super, so URLSpan's own handling of the link never runs; the URL goes only
         * to handler.
         */
        @Override
        public void onClick(View view) {
            Logger2.log("open url " + getURL());
            this.handler.openUrl(getURL());
        }

        /**
         * super applies the link color and an underline; only the underline is then turned off.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }

}
