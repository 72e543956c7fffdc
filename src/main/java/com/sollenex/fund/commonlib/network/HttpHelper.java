/*
 * Subclasses Volley's HttpHeaderParser without adding any members.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.toolbox.HttpHeaderParser;

public final class HttpHelper extends HttpHeaderParser {
}
