package com.sollenex.fund.commonlib.fundutils;

import android.icu.text.Transliterator;

/**
 * Chinese characters to toneless lower-case pinyin (other characters pass through).
 */
public final class PinyinUtil {
    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        // Null gives "" rather than null, so callers can concatenate or compare directly.
        if (text == null) {
            return "";
        }
        // Built on first use and reused for every later call.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text);
    }
}
