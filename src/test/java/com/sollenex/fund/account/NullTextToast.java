package com.sollenex.fund.account;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as Android makes it: the account pages call makeText(context, null, duration) and then
 * setText, which Android allows; Robolectric's ShadowToast reads the text at makeText.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Null becomes an empty text, so makeText does not fail before the page calls setText.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
