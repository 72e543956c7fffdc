/*
 * Handle returned by HttpClient calls, through which a pending request can be cancelled.
 */
package com.sollenex.android.foundation.b;

/**
 * 获取数据的接口方法
 */
@SuppressWarnings("unused")
public interface Request<T> {

  void cancel();

}
