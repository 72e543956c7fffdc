package com.sollenex.fund.commonlib.fundutils.sns;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Turns the HTML of a community post or comment into styled text for a TextView, with an optional
 * plain suffix.
 */
public final class SNBHtmlUtil {

    public static CharSequence parseHtml(String html, Context context, TextView textView, String extra) {
        // Null html becomes empty text. Legacy mode separates block elements with blank lines.
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
        if (!TextUtils.isEmpty(extra)) {
            // extra is appended as plain text, so any markup in it is not parsed.
            text.append(extra);
        }
        return text;
    }
}
