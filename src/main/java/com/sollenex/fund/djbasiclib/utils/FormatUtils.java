/*
 * Static helpers that turn numbers and strings into display text: decimal and grouped number
 * formatting, yuan and 万 amount labels, percent strings, and small URL and validation helpers.
 * Most numeric formatters funnel into formatNumber, which maps zero to "0.00" and otherwise
 * applies the requested fraction digits with grouping. The string-input variants parse first and
 * fall back to 0 when parsing fails.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.text.TextPaint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormatUtils
{

  private static TextPaint textPaint = new TextPaint();

  /**
   * 判断字符串是否为空
   */
  public static boolean isEmpty(String source)
  {
    return (source == null) || (source.length() == 0);
  }

  /**
   * 检查浮点数 如果小数点后都为0则去掉小数点后面内容并转为整型 否则返回原浮点数
   */
  public static String doubleToString(double value)
  {
    // A zero difference between value and its rounding means no fractional part: 5.0 returns "5",
    // while 5.25 returns "5.25".
    double temp = Math.round(value) - value;

    if (temp == 0)
    {
      long vl = (long) value;
      return String.valueOf(vl);
    }

    return String.valueOf(value);
  }

  public static String removeWhitespace(String content)
  {
    String dest = "";
    if (content != null)
    {
      // The pattern matches runs of whitespace, including the empty run, so replaceAll strips
      // spaces, tabs and line breaks anywhere: "a b\n c" becomes "abc"; null gives "".
      Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
      Matcher matcher = pattern.matcher(content);
      dest = matcher.replaceAll("");
    }

    return dest;
  }

  public static boolean isEmptySequence(CharSequence string)
  {
    if (string == null)
    {
      return true;
    } else
    {
      int len = string.length();
      return len == 0;
    }
  }

  public static String formatFixedTwo(double value)
  {
    //保留两位
    if (0.00 == value)
    {
      return "0.00";
    }
    // Pattern "0.00" always shows two decimals and at least one integer digit: 3.14159 gives
    // "3.14" and 0.5 gives "0.50".
    DecimalFormat df = new DecimalFormat("0.00");

    return df.format(value);
  }

  public static String formatTwoDecimals(double value)
    {
        return formatNumber(value, true, 2);
    }

    public static String formatGrouped(double value, int decimals)
    {
        return formatNumber(value, true, decimals);
    }

  public static String formatNumberDefault(double value, boolean showMinimum)
    {
        return formatNumber(value, showMinimum, 2);
  }

    /**
     * Zero short-circuits to "0.00" whatever showMinimum and decimals are. Otherwise at most
     * decimals fraction digits are kept, and that many are also forced when the value is
     * fractional or showMinimum is true. With decimals 2 and comma grouping, 1234.5 gives
     * "1,234.50", and 1234.0 with showMinimum false gives "1,234".
     */
    public static String formatNumber(double value, boolean showMinimum, int decimals)
    {
        // If value is 0, return 0.00
        if (value == 0)
        {
            return "0.00";
        }
        
        //定义一个NumberFormat对象，格式化数字
        String formattedNumber;

        try
        {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(decimals);

            // (int)value truncates, so a value outside int range never equals its cast; it is
            // treated as fractional and gets the minimum digits.
            if(!(value == (int)value) || showMinimum){
                nf.setMinimumFractionDigits(decimals);
            }
            nf.setGroupingUsed(true);
            formattedNumber = nf.format(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The fallback text follows showMinimum: "0.00" when digits were requested, "0"
            // otherwise.
            if (showMinimum)
            {
                formattedNumber = "0.00";
            } else
            {
                formattedNumber = "0";
            }
        }

        return formattedNumber;
    }
    
    /**
     * Null or unparseable input leaves 0, which formatNumber turns into "0.00".
     */
    public static String formatFourDecimals(String value){
        double dValue = 0.0;

        try {
            dValue = Double.valueOf(value);
        } catch(Exception e){
            
        }

        return formatNumber(dValue, true, 4);
    }


    public static String formatTwoDecimalsFromString(String value)
    {
        double dValue = 0.0;

        try {
            dValue = Double.valueOf(value);
        } catch(Exception e){
            
        }

        return formatNumber(dValue, true, 2);
    }

    public static String formatYuan(double value){
        // Whole multiples of 10,000 at or above 10,000 become an integer count of 万元: 30000 gives
        // "3万元", while 15000 takes the else branch and gives "15,000元".
        if (value%10000.0 == 0 && value >= 10000.0) {
            return String.format("%d万元", (long) (value / 10000.0));
        } else {
            return formatNumber(value, false, 2) + "元";
        }
    }

    public static String formatAmount(double value){
        // Values of 10,000 or more are divided by 10,000 with up to two decimals: 123456 gives
        // "12.35万", while 9999 gives "9,999元".
        if (value >= 10000.0) {
            return formatNumber(value / 10000.0, false, 2) + "万";
        } else {
            return formatNumber(value, false, 2) + "元";
        }
    }


    /**
     * Appends one name=value pair without encoding either part, using '?' or '&' depending on
     * whether the URL already contains '?'. An empty value returns the URL unchanged, and an empty
     * URL returns "".
     */
    public static String appendQueryParam(String url, String paramName, String paramValue) {

        if (TextUtils.isEmpty(url)) return "";
        if (TextUtils.isEmpty(paramValue)) return url;
        StringBuilder builder = new StringBuilder(url);

        if (!url.contains("?")) {
            builder.append("?");
            builder.append(paramName);
            builder.append("=");
            builder.append(paramValue);
        } else {
            builder.append("&");
            builder.append(paramName);
            builder.append("=");
            builder.append(paramValue);
        }

        return builder.toString();
    }

    public static String formatCount(int count) {
        if (count >= 10000) {
            // Counts of 10,000 and up are shown in 万 with one decimal, rounded half-up: 12345
            // gives "1.2万", and 20000 gives "2.0万" because doubleValue prints one decimal.
            double s = count/10000.0;
            BigDecimal bigDecimal = new BigDecimal(s);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "万";
        }
        return String.valueOf(count);

    }

    public static String replaceSourceParam(String oriUrl, String newSource) {
        String sourceKey = "source=";
        // The text from the last "source=" to the end is replaced, so later parameters are
        // dropped: "a?source=x&b=1" with "y" gives "a?source=y". A URL without "source=" is
        // returned as is.
        int start = oriUrl.lastIndexOf(sourceKey);
        if (start >= 0) {
            oriUrl = oriUrl.replace(oriUrl.substring(start), sourceKey + newSource);
            return oriUrl;
        }
        return oriUrl;
    }

    public static String formatPercent(double value, int dig) {
        if (value == 0) return "0.00%";
        // Zero is fixed to two decimals whatever dig is; otherwise dig decimals are used:
        // formatPercent(3.14159, 1) gives "3.1%".
        return String.format("%."+dig+"f%%", value);
    }

    public static boolean isValidEmail(String email) {
        if(email==null) return false;

        // The local part starts and ends with a letter or digit and may use single '-', '.' or '|'
        // separators. The domain needs one or more labels each followed by a dot, then an
        // alphabetic ending of at least two letters.
        Pattern patternEmail = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher matchEmail = patternEmail.matcher(email);
        if(matchEmail.matches()){
            return true;
        }
        return false;
    }


    public static float parseFloatOrNaN(final String valueInString) {
        // Returns NaN for null, empty or unparseable input so callers can test with Float.isNaN
        // instead of catching.
        if (TextUtils.isEmpty(valueInString)) return Float.NaN;
        float ret;
        try {
            ret = Float.parseFloat(valueInString);
        } catch (Exception e) {
            ret = Float.NaN;
        }
        return ret;
    }

    /**
     * 格式化 ###,###.##
     */
  public static String formatGrouped(double v)
  {
    // Same result as formatTwoDecimals, always two decimals with grouping: 1234.5 gives
    // "1,234.50".
    return formatNumber(v, true, 2);
  }
}
