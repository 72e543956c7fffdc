/*
 * Turns the raw response text of a request into a typed result.
 */
package com.sollenex.android.foundation.b;

/**
 * 数据解析
 */
@SuppressWarnings("unused")
public interface Parser<T> {

  T parse(String result);

}
