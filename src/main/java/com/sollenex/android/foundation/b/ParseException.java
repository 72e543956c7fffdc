package com.sollenex.android.foundation.b;

/**
 * 数据解析错误时由系统抛出的异常
 * 一般是json解析或pb解析失败时
 */
public final class ParseException extends FoundationException {
}
