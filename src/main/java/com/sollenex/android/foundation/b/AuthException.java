package com.sollenex.android.foundation.b;

/**
 * 身份验证错误
 */
public final class AuthException extends FoundationException {
}
