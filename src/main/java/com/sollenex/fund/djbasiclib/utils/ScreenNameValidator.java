/*
 * Accepts a screen name only if its GBK encoding is 4 to 16 bytes and every character is an ASCII
 * letter, digit, underscore, hyphen or in the range 一 to 龥. Null or an encoding failure is logged
 * and returns false.
 */
package com.sollenex.fund.djbasiclib.utils;

import com.sollenex.android.foundation.c.Logger2;

public final class ScreenNameValidator
{
    public static boolean isValidScreenName(String screenName)
    {
        try
        {
            int len = screenName.getBytes("GBK").length;
            if (len < 4 || len > 16)
            {
                return false;
            }

            boolean validate = screenName.matches("^[a-zA-Z0-9一-龥_-]*$");

            return validate;
        } catch (Exception e)
        {
            Logger2.logInfo("validateScreenName", e.toString());
            return false;
        }
    }
}
