/*
 * Returns true only for a non-empty string that JsonMapper parses into a Gson JsonObject; any
 * parse exception counts as invalid.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sollenex.android.client.json.JsonMapper;

public final class JsonUtils {
    public static boolean isValidJson(String json)
    {
        if (TextUtils.isEmpty(json))
            return false;
        try
        {
            JsonMapper.getInstance().fromJson(json, JsonObject.class);
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }
}
