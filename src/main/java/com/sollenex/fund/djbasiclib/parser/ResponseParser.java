/*
 * Contract for turning a whole response JSONObject into a typed result.
 */
package com.sollenex.fund.djbasiclib.parser;

import org.json.JSONObject;

public interface ResponseParser<T>
{
    T parse(final JSONObject p0);
}
