/*
 * Declares the transport contract. Each call takes a URL, headers or a multipart body, a Callback
 * for the outcome and a Parser for the response text, and returns a Request that can cancel it.
 * Marker and Named are nested tag types, and Named exposes a name.
 */
package com.sollenex.android.foundation.b;

import com.sollenex.android.foundation.b.a.MultipartBody;

import java.util.Map;

/**
 * 数据通道接口
 */
@SuppressWarnings("unused")
public interface HttpClient {


  interface Marker {

  }

  interface Named {

    @SuppressWarnings("unused")
    String getName();

  }

  <T> Request<T> postMultipart(
      String url,
      MultipartBody body,
      Callback<T> callback,
      Parser<T> parser);

  <T> Request<T> postMultipartWithHeaders(String url,
                                          MultipartBody body,
                                          Map<String, String> headers,
                                          Callback<T> callback,
                                          Parser<T> parser);

  <T> Request<T> get(
      String url,
      Map<String, String> headers,
      Callback<T> callback,
      Parser parser);

  <T> Request<T> post(
      String url,
      Map<String, String> headers,
      Callback<T> callback,
      Parser parser);

}
