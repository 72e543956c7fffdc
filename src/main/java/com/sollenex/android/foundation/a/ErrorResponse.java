/*
 * Describes an error body returned by an interface. parse maps JSON onto the fields through Gson,
 * getMessage exposes the description, and toString writes all four fields back as JSON-shaped
 * text.
 */
package com.sollenex.android.foundation.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sollenex.android.foundation.b.FoundationException;

/**
 * 接口返回的错误信息
 */
public class ErrorResponse extends FoundationException {

    /**
     * 错误码
     */
    @Expose
    @SerializedName(value = "error_code", alternate = {"result_code"})
    public String errorCode;

    /**
     * 错误描述
     */
    @Expose
    @SerializedName(value = "error_description", alternate = {"msg"})
    private String errorDescription;

    /**
     * 错误描述uri
     */
    @Expose
    private String errorUri;

    /**
     * 附加数据
     */
    @Expose
    @SerializedName(value = "data", alternate = {"error_data", "result_data"})
    private String data;

    @Override
    public String getMessage(){
        return errorDescription;
    }


    @Override
    public String toString() {
        // A null errorCode, errorDescription or errorUri prints as the text null, while a null
        // data prints as an empty string.
        return String.format("{\"error_code\": \"%s\", \"error_description\":\"%s\", " +
                "\"error_uri\":\"%s\", \"data\":\"%s\"}",
                errorCode,
                errorDescription,
                errorUri,
                data == null ? "" : data);
    }


    public static ErrorResponse parse(String json) {
        try {
            // Each call builds a fresh Gson with lower-case-with-underscores naming, so errorUri
            // is read from error_uri. The SerializedName fields also accept their alternate keys,
            // such as result_code or msg.
            GsonBuilder builder = new GsonBuilder();
            builder.setFieldNamingPolicy(FieldNamingPolicy
                    .LOWER_CASE_WITH_UNDERSCORES);
            return builder.create().fromJson(
                    json, ErrorResponse.class);
        } catch (Exception e) {
            // Any parsing failure yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }
}
