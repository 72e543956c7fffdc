/*
 * Carries an API error code and message through Volley's error path, where ApiCallback checks for
 * it.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.VolleyError;

public final class ApiError extends VolleyError {

    public int code;
    public String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
