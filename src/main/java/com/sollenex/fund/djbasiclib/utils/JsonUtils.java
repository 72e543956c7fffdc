package com.sollenex.fund.djbasiclib.utils;

import android.text.TextUtils;

public final class JsonUtils {
    /**
     * Null or empty strings are rejected before parsing; any parse exception means invalid.
     */
    public static boolean isValidJson(String json)
    {
        if (TextUtils.isEmpty(json))
            return false;
        try
        {
            GsonUtils.getInstance().fromJson(json, com.google.gson.n.class);
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }
}
