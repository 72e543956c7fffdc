/*
 * Parser that hands back the org.json object it receives, unchanged.
 */
package com.sollenex.fund.djbasiclib.parser;

import org.json.JSONObject;

public final class RawJsonParser implements ResponseParser
{
    @Override
    public final Object parse(JSONObject jsonObject) {
        return jsonObject;
    }
}
