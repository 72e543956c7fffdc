/*
 * String helpers for joining a collection with a separator, null-or-empty checks, two-decimal
 * percent formatting and stripping trailing zeros from decimal text.
 */
package com.sollenex.android.common.utils;

import android.text.TextUtils;

import java.util.Collection;

public final class StringUtils {

    /**
     * 将集合的内容 合成字符串, 以某个分隔符分割.
     * 
     * @param items 字符串集合
     * @param delim 字符串分隔符
     * @return 合成后的字符串
     */
    public static String join(Collection<String> items, String delim) {
        StringBuilder sb = new StringBuilder();
        
        // index counts items so the delimiter follows every item but the last: a, b, c with ","
        // gives "a,b,c", and an empty collection gives "".
        int index = 0;
        for (String item : items) {
            sb.append(item);
            
            if (index < items.size() - 1) {
                sb.append(delim);
            }
            
            index++;
        }
        
        return sb.toString();
    }
    
    /**
     * 判断字符串逻辑上是否为空.
     * 
     * @param s 待检测的字符串
     * @return true/false 是否为空
     */
    public static boolean isEmpty(String s) {
        return (s == null) || s.length() == 0;
    }


    /**
     * 格式化百分比
     *
     * @param value 百分比的值
     * @return 格式化成2位小数的百分比字符串, 值为0时返回 --
     */
    public static String formatPercent(double value) {
        // An exact zero shows as --; 12.5 becomes 12.50%, and the value is not multiplied by 100.
        if(value==0.0) {
            return  "--";
        }

        StringBuilder format = new StringBuilder("%.").append(2).append("f%%");
        return String.format(format.toString(), value);
    }

    /**
     * 格式化百分比, 正数带 + 号
     *
     * @param value 百分比的值
     * @return 格式化成2位小数的百分比字符串
     */
    public static String formatSignedPercent(double value) {
        StringBuilder format = new StringBuilder();
        // Only positive values get the plus sign: 3.2 gives +3.20%, -1.5 gives -1.50% from the
        // format itself, and 0 gives 0.00%.
        if (value > 0) {
            format.append("+");
        }
        format.append("%.").append(2).append("f%%");
        return String.format(format.toString(), value);
    }

    public static String trimTrailingZeros(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Only text with a dot after the first character is trimmed: 12.500 becomes 12.5, 3.00
            // becomes 3. and then 3, while 1200 and .50 are left as they are.
            if (number.indexOf(".") > 0) {
                // 去掉多余的0
                number = number.replaceAll("0+?$", "");
                // 如最后一位是.则去掉
                number = number.replaceAll("[.]$", "");
            }
        }
        return number;
    }
}
