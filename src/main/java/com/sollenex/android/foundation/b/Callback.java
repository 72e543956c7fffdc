/*
 * Receives a request's outcome: the parsed result on success, or a FoundationException on failure.
 */
package com.sollenex.android.foundation.b;

/**
 * 接口获取结果回调
 */
@SuppressWarnings("unused")
public interface Callback<T> {

  void onSuccess(T result);

  void onError(FoundationException ex);

}
