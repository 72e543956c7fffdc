package com.sollenex.fund.commonlib.fundutils.sns;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Helpers for community texts: line breaks kept when the text is shown as HTML, and tappable
 * links.
 */
public final class XueqiuSNSHelper {

    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // "\r\n" is replaced first so a CRLF becomes one <br/>, not two: "a\r\nb" gives "a<br/>b".
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    public static void setupLinkClick(Context context, TextView textView) {
        // Without a movement method, link spans in the TextView do not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
